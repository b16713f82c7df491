package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.network.NetworkManager
import java.util.concurrent.TimeUnit

class CallListLoader2(
    schedulerProvider: SchedulerProvider2,
    val callRepository: CallsApi,
    val eventBus: EventBus,
    networkManager: NetworkManager
) : NetworkPagingDataSource<Call>(
    schedulerProvider = schedulerProvider,
    networkManager = networkManager
) {

    init {
        // Bursts of SingletonHolder events within 500 ms collapse into one, so EventConsumer
        // reacts once per burst; compositeDisposable holds the subscription.
        compositeDisposable += eventBus
            .stream()
            .ofType(SingletonHolder::class.java)
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribe(
                EventConsumer(this, 3),
                ErrorWrapper.defaultErrorHandler,
                ErrorWrapper.emptyAction,
                DisposeConsumer.INSTANCE
            )
    }

    /**
     * Turns one page of calls into a Flowable, composed with an initial value that is null unless
     * the Idle resource holds one.
     */
    override fun loadPage2(page: Int) = callRepository.getCalls(page).let { calls ->
        val initialResult: Resource<List<Call>> = Resource.Idle()
        val flowable = calls.toFlowable()
        val initialValue = if (initialResult.hasValue()) initialResult.value() else null
        flowable.compose(InitialResultTransformer(initialValue, 0))
    }
}
