package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession.ActiveCallUi

/** Calls [CallActions.clearState] on the host and returns the call UI unchanged. */
internal class CallUiAcknowledger(
    private val host: CallActions
) : Function1<ActiveCallUi, ActiveCallUi> {
    override fun invoke(callUi: ActiveCallUi): ActiveCallUi {
        // The host's state is cleared as a side effect; callers get back the same instance.
        host.clearState()
        return callUi
    }
}
