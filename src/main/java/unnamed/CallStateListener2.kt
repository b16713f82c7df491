package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState

interface CallStateListener2 {
    val focusChanges: c71<FocusChange>

    fun onCallStateChanged(currentState: CallState)

    fun onMuteChanged(muted: Boolean)

    fun start()
    fun stop()

    /**
     * Direction of a change reported on focusChanges.
     */
    enum class FocusChange {
        LOSS,
        GAIN
    }
}
