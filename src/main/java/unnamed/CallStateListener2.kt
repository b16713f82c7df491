/*
 * Contract for reacting to call state, mute and connection changes, with a stream of audio focus
 * losses and gains.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import io.reactivex.Observable

interface CallStateListener2 {
    val focusChanges: Observable<FocusChange>

    fun onCallStateChanged(currentState: CallState)

    fun setMuted(mute: Boolean)

    fun onConnected()
    fun onDisconnected()

    enum class FocusChange {
        LOSS,
        GAIN
    }
}
