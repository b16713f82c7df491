/*
 * Marks the call provider's UI inactive whenever an active-call UI passes through, and returns
 * that UI unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class CallUiHandler(private val callProvider: CallProvider) : (CallSession.ActiveCallUi) -> CallSession.ActiveCallUi {
    override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        callProvider.setUiActive(false)
        return callUi
    }

}
