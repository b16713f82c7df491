package unnamed

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.phoneprovider.calls.session.CallSession

/**
 * The calls of the session on the call screen: with another call (ringing, parked or completed)
 * the calls sheet of the screen shows; with no other call left, it folds away.
 */
class ActiveCallsSheetObserver(private val fragment: CallFragment) : (List<CallSession.ActiveCallUi>) -> Unit {
    override fun invoke(calls: List<CallSession.ActiveCallUi>) {
        if (calls.size <= 1) fragment.collapseCallsSheet() else fragment.showCallsSheet()
    }
}
