package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession

class TransferDismissAction(private val fragment: CallFragment): Function0<Unit> {
    /**
     * Closes the transfer options by dispatching a UI action to the call session.
     */
    override fun invoke() {
        fragment.actionSubject.dispatch(CallSession.Action.UiAction.DismissTransferOptions)
    }
}
