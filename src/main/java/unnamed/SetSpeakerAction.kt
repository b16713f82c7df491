/*
 * When invoked, passes the flag to the owner's call audio manager through setMuted; a null flag
 * throws NullPointerException.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class SetSpeakerAction(val owner: CallSessionImpl, val speaker: Boolean?) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.callAudioManager.setMuted(speaker!!)
    }
}
