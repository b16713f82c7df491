/*
 * Callback that, when invoked, pushes the CancelTransferFlow UI action into the fragment's action
 * subject.
 */
package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession

class CancelTransferFlowAction(private val callFragment: CallFragment) : () -> Unit {
    override fun invoke() {
        callFragment.actionSubject.onNext(CallSession.Action.UiAction.CancelTransferFlow)
    }
}
