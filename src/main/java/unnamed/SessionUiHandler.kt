/*
 * Asks the call actions to refresh their UI, then returns the active-call UI state unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class SessionUiHandler(private val session: CallActions) : (CallSession.ActiveCallUi) -> CallSession.ActiveCallUi {

    override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        session.refreshUi()
        return callUi
    }
}
