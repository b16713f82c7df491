/*
 * Returns a copy of the active-call UI with the given transfer visibility mode. When that mode is
 * VISIBILE the keypad flag is set to false; otherwise the existing keypad flag is kept.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class TransferOptionsAction(private val transferOptions: CallSession.TransferOptions)
  : (CallSession.ActiveCallUi) -> Any {
  override fun invoke(callUi: CallSession.ActiveCallUi): Any {
    return callUi.copy(activeCallActions = callUi.activeCallActions.copy(
        keypad = if (transferOptions == CallSession.TransferOptions.VISIBILE) false else callUi.activeCallActions.keypad),
        transferUi = callUi.transferUi.copy(
            transferVisibilityMode = transferOptions))
  }
}
