/*
 * Function object that, on each invoke, pushes one RetryTransfer UI action into the fragment's
 * actionSubject.
 */
package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession

/**
 * Dispatches retry transfer action.
 */
class RetryTransferAction(val fragment: CallFragment) : () -> Unit {
    override fun invoke() {
        fragment.actionSubject.onNext(CallSession.Action.UiAction.RetryTransfer)
    }
}
