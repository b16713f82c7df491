/*
 * Resets transfer for an active call. It posts a reset event, ends the current transfer type if
 * one is set, and returns a copy of the UI state with transfer disabled.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class ResetTransferAction(private val presenter: CallSessionImpl,
                          private val transferHandler: CallActions)
  : (CallSession.ActiveCallUi) -> Any {
  override fun invoke(callUi: CallSession.ActiveCallUi): Any {
    presenter.eventBus.post(TransferResetEvent)
    callUi.transferUi.transferType?.let {
      transferHandler.endTransfer(it)
    }
    return callUi.copy(activeCallActions = callUi.activeCallActions.copy(isTransferEnabled = false))
  }
}
