/*
 * Maps a call UI state to a copy whose active call actions carry this keypad value.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class KeyPadUiUpdate(val pad: CallSession.Action.UiAction.KeyPad) : Lambda<Any>(1), Function1<Any, Any>  {

    override fun invoke(uiState: Any): Any {
        // A non-CallUi argument throws ClassCastException.
        val callUi = uiState as CallSession.CallUi
        return callUi.copy(activeCallActions = callUi.activeCallActions.copy(keypad = pad.keyPad))
    }

}
