package unnamed

import android.app.Application
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession

class CallSessionViewModel (
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider,
    val callManager: CallManager,
    val callSession: CallSession,
    val networkTime: NetworkTime,
    val agentStore: AgentStore,
    val eventBus: EventBus,
    val application: Application
) : NetworkAwareViewModel<CallSessionViewModel.CallAction>(schedulerProvider,networkManager) {
    val agents = v21<List<CallRecord>>(listOf())

    val refreshSignal = BooleanState()

    val acceptResult = v21<gb1<Boolean, Int>>()
    val acceptSignal = BooleanState()
    val declineSignal = BooleanState()

    val errorMessage = p01<String>()

    val acceptState: n91<gb1<Boolean, Int>> = AcceptResultObserver(this, 1)

    val loadingState: n91<Boolean> = LoadingStateObserver(this, 0)

    init {
        // Accept actions and Decline actions (the latter taken on the main scheduler) are merged
        // into one stream, which CallActionPipeline then processes.
        val requestPipeline = ce0(
            xc0.u(
                Outlines.ofTypeOn(schedulers, actions, CallAction.Accept::class.java),
                actions.w(schedulers.mainScheduler)
                    .x(CallAction.Decline::class.java)
            ),
            CallActionPipeline(this, 3)
        )
        // The subscription is added to compositeDisposable along with the view model's other
        // subscriptions.
        compositeDisposable.a(
            requestPipeline.C(
                CallSessionHandler(callSession, 2),
                qi0.e,
                qi0.c,
                ae0.INSTANCE
            )
        )
    }
    /**
     * Both actions carry incoming-call parameters; the base constructor accepts the wider
     * CallParams type.
     */
    sealed class CallAction(callParams: CallParams) {
        data class Accept(val callParams: CallParams.IncomingCallParams) : CallAction(callParams)
        data class Decline(val callParams: CallParams.IncomingCallParams) : CallAction(callParams)
    }

}
