package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.network.NetworkManager
import java.util.concurrent.TimeUnit

class CallListLoader3(schedulerProvider: SchedulerProvider,
                      val callRepository: CallRepository,
                      val eventBus: EventBus2,
                      networkManager: NetworkManager)
    : NetworkPagingDataSource<Call>(schedulerProvider, networkManager) {

    init {
        // Listen for call events on the event bus
        DisposableUtils.add(disposables, eventBus.events()
                .ofType(CallEventsMarker::class.java)
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribe(LoaderConsumer(this, 7), RxDefaults.missingErrorHandler, RxDefaults.emptyAction, RequestAll.INSTANCE))
    }

    override fun loadPage2(page: Int): FlowStream<CallResult<List<Call>>> {
        val calls = callRepository.getCallsByPage(page)
        // The transformer gets this empty result's data if it has any, otherwise null.
        val initialResult: CallResult<List<Call>> = CallResult.Empty()
        return calls
                .toFlowable()
                .compose(ResultTransformer(if (initialResult.hasData()) initialResult.dataOrNull() else null, 0))
    }
}
