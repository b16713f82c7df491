/*
 * Each invocation emits DismissTransferOptions on the call fragment's action subject.
 */
package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession

class TransferDismissAction(private val fragment: CallFragment): () -> Unit {
    override fun invoke() {
        fragment.actionSubject.onNext(CallSession.Action.UiAction.DismissTransferOptions)
    }
}
