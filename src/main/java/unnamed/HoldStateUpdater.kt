/*
 * Returns a copy of the active-call UI in which only the hold flag inside its actions is replaced
 * by the captured value.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class HoldStateUpdater(private val hold: Boolean) : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(it: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        return it.copy(activeCallActions = it.activeCallActions.copy(hold = hold))
    }
}
