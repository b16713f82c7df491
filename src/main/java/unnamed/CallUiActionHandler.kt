/*
 * Passes each call-session UI action to the fragment: it dismisses the fragment's
 * callStateListener if one is set, then emits the action on actionSubject.
 */
package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession
import kotlin.jvm.internal.Lambda

class CallUiActionHandler(val fragment: CallFragment) :
    Lambda<Unit>(1), (CallSession.Action.UiAction) -> Unit {
    override fun invoke(uiAction: CallSession.Action.UiAction) {
        fragment.callStateListener?.dismiss()
        fragment.actionSubject.onNext(uiAction)
    }
}
