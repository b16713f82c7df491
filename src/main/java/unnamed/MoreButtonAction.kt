/*
 * Click action that sends More(false) into the call fragment's actionSubject each time it is
 * invoked.
 */
package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession

class MoreButtonAction(private val fragment: CallFragment) : () -> Unit {

    override fun invoke() {
        fragment.actionSubject.onNext(CallSession.Action.UiAction.More(false))
    }
}
