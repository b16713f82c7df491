/*
 * Declares call controls as StateStream queries for signal, duration, mute, speaker and hold
 * state, plus Completion-returning commands that change them or end the call.
 */
package unnamed

interface CallControls {
    fun getSignalStrength(): StateStream<Int>

    fun observeDuration(): StateStream<Long>

    fun setSpeakerOn(on: Boolean): Completion

    fun isMuteActive(): StateStream<Boolean>

    fun isSpeakerOn(): StateStream<Boolean>

    fun toggleMute(): Completion

    fun setRingerVolume(percent: Int): Completion

    fun isOnHold(): StateStream<Boolean>

    fun holdCall(): Completion

    fun endCall(): Completion
}
