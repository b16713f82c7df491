package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** An incoming page's row action as the call session's action: accept or reject the ringing call. */
class CallActionPipeline(private val viewModel: CallSessionViewModel, private val id: Int) :
    Function<CallSessionViewModel.CallAction, CallSession.Action> {
    override fun apply(action: CallSessionViewModel.CallAction): CallSession.Action = when (action) {
        is CallSessionViewModel.CallAction.Accept -> CallSession.Action.CallAction.AcceptCall(action.callParams)
        is CallSessionViewModel.CallAction.Decline -> CallSession.Action.CallAction.RejectCall(action.callParams)
    }
}

/** Hands an action to the call session. */
class CallSessionHandler(private val callSession: CallSession, private val id: Int) : Consumer<CallSession.Action> {
    override fun accept(action: CallSession.Action) = callSession.dispatch(action)
}
