/*
 * Loads calls one page at a time from the calls API and reacts to matching events on the event
 * bus. The init block subscribes to the bus once per instance, and loadPage2 turns each page
 * request into a flowable passed through ResultTransformer.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CallListLoader2 @Inject constructor(
    schedulerProvider: SchedulerProvider,
    val callRepository: CallsApi,
    val eventBus: EventBus,
    networkManager: NetworkManager
) : NetworkPagingDataSource<Call>(
    schedulerProvider = schedulerProvider,
    networkManager = networkManager
) {

    init {
        // SingletonHolder events are debounced by 500 ms, so a burst of them reaches
        // LoaderEventConsumer as a single event once the bus stays quiet; the subscription is held
        // in compositeDisposable.
        compositeDisposable += eventBus
            .stream()
            .ofType(SingletonHolder::class.java)
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribe(
                LoaderEventConsumer(this, 3),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
    }

    override fun loadPage2(page: Int) = callRepository.getCallsByPage(page).let { calls ->
        val initialResult: Resource<List<Call>> = Resource.Idle()
        val flowable = calls.toFlowable()
        // The seed for ResultTransformer comes from an Idle resource, so it is whatever data Idle
        // reports, or null when it reports none.
        val initialValue = if (initialResult.hasData) initialResult.dataOrThrow else null
        flowable.compose(ResultTransformer(initialValue, 0))
    }
}
