/*
 * Pages through the agent's calls with getCallsForAgent, one page per request, on top of
 * NetworkPagingDataSource. The constructor subscribes to call events on the event bus and hands
 * each one, 500 ms late, to LoaderEventConsumer. That subscription is added to
 * compositeDisposable, so it lives until that container is cleared.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CallListLoader3 @Inject constructor(schedulerProvider: SchedulerProvider,
                      val callRepository: CallsApi,
                      val eventBus: EventBus,
                      networkManager: NetworkManager)
    : NetworkPagingDataSource<Call>(schedulerProvider, networkManager) {

    /**
     * The delay postpones each event by half a second before the consumer sees it. The
     * subscription is registered with compositeDisposable so that disposing the source also stops
     * listening.
     */
    init {
        // Listen for call events on the event bus
        (eventBus.stream()
                .ofType(CallEventsMarker::class.java)
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribe(LoaderEventConsumer(this, 7), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())).addTo(compositeDisposable)
    }

    override fun loadPage2(page: Int): Flowable<Resource<List<Call>>> {
        val calls = callRepository.getCallsForAgent(page)
        // The seed passed to ResultTransformer is the Idle resource's data when Idle reports data,
        // and null otherwise.
        val initialResult: Resource<List<Call>> = Resource.Idle()
        return calls
                .toFlowable()
                .compose(ResultTransformer(if (initialResult.hasData) initialResult.dataOrNull else null, 0))
    }
}
