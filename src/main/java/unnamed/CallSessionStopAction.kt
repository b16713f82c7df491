/*
 * When invoked, stops the audio of the active call's session.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class CallSessionStopAction(val activeCallUi: CallSession.ActiveCallUi) : () -> Unit {
    override fun invoke() = activeCallUi.run { session.call.audio.stop() }
}
