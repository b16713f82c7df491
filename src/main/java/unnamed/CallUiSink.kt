/*
 * Passes an active call UI through unchanged and, as a side effect, posts NetworkState on the
 * controller's event bus.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class CallUiSink(private val controller: CallSessionImpl) : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(callUi: CallSession.ActiveCallUi) = callUi.also {
        controller.eventBus.post(NetworkState)
    }
}
