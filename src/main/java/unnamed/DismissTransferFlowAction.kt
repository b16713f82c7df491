/*
 * A no-argument callback that emits DismissTransferFlow on the fragment's action stream each time
 * it is invoked.
 */
package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession

class DismissTransferFlowAction(private val fragment: CallFragment) : () -> Unit {
  override fun invoke() {
    fragment.actionSubject.onNext(CallSession.Action.UiAction.DismissTransferFlow)
  }
}
