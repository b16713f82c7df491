/*
 * A function that takes an ActiveCallUi and returns a copy whose call actions carry the given mute
 * flag, with all else unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class MuteStateUpdate(val mute: Boolean) : (Any?) -> Any {

    override fun invoke(action: Any?): CallSession.ActiveCallUi {
        val callUi = action as CallSession.ActiveCallUi
        val updatedCallActionState: CallSession.CallActionState = callUi.activeCallActions.copy(mute = mute)
        return callUi.copy(activeCallActions = updatedCallActionState)
    }

}
