/*
 * Mapping function that calls refresh on the controller as a side effect, then returns the active
 * call UI unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession
import kotlin.jvm.internal.Lambda

class CallUiRefreshHandler(private val controller: CallActions) : Lambda<CallSession.ActiveCallUi>(1),
    Function1<CallSession.ActiveCallUi , CallSession.ActiveCallUi> {
    override fun invoke(current: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        controller.refresh()
        return current
    }
}
