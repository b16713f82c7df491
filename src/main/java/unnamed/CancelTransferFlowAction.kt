package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession
import kotlin.jvm.internal.Lambda

class CancelTransferFlowAction(private val callFragment: CallFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    /**
     * Takes no arguments; passes CancelTransferFlow to the fragment's actionSubject each time it
     * runs.
     */
    override fun invoke() {
        callFragment.actionSubject.g(CallSession.Action.UiAction.CancelTransferFlow)
    }
}
