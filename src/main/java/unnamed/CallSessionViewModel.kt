/*
 * Holds the incoming-call page state as LiveData and BooleanState fields, and turns Accept and
 * Decline actions into work on the CallSession. Both kinds of action are merged into one stream
 * and mapped through CallActionPipeline. The result is handled by CallSessionHandler on the main
 * scheduler.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject

class CallSessionViewModel @Inject constructor(
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider,
    val callManager: CallManager,
    val callSession: CallSession,
    val networkTime: TimestampedItem,
    val agentStore: AgentStore,
    val eventBus: EventBus,
    val application: Application
) : NetworkAwareViewModel<CallSessionViewModel.CallAction>(schedulerProvider,networkManager) {
    val agents = MutableLiveData<List<CallRecord>>(listOf())

    val refreshSignal = BooleanState()

    val acceptResult = MutableLiveData<Pair<Boolean, Int>>()
    val acceptSignal = BooleanState()
    val declineSignal = BooleanState()

    val errorMessage = SingleEventLiveData<String>()

    /** The ringing calls the incoming page lists. */
    val incomingCalls = MutableLiveData<List<CallRecord>>()

    /** Whether the page starts with its banner: the account parks the current call to answer another. */
    val showBanner = BooleanState()

    val schedulers: SchedulerProvider get() = schedulerProvider

    init {
        // Accept actions pass through filterActions, while Decline actions are only moved to the
        // main thread and filtered by type. Merging them lets a single map and a single
        // subscription serve both.
        val requestPipeline = Flowable.merge(
                filterActions(schedulers, actions, CallAction.Accept::class.java),
                actions.observeOn(schedulers.mainScheduler())
                    .ofType(CallAction.Decline::class.java)
            ).map(CallActionPipeline(this, 3))
        // The subscription is kept in compositeDisposable, so it lives as long as the view model's
        // other disposables. ON_ERROR_MISSING means any error reaching this point is not handled
        // here and goes to RxJava's global error handler.
        compositeDisposable.add(
            requestPipeline.observeOn(schedulers.mainScheduler()).subscribe(
                CallSessionHandler(callSession, 2),
                Functions.ON_ERROR_MISSING
            )
        )
    }
    /**
     * Each variant carries the incoming call's parameters and also hands them to the base class.
     */
    sealed class CallAction(callParams: CallParams) {
        data class Accept(val callParams: CallParams.IncomingCallParams) : CallAction(callParams)
        data class Decline(val callParams: CallParams.IncomingCallParams) : CallAction(callParams)
    }

}
