/*
 * Mapping function that calls refresh on the controller as a side effect and returns the call UI
 * unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class CallUiRefresher(private val controller: CallActions) : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(b: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        controller.refresh()
        return b
    }
}
