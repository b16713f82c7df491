/*
 * Pages call records from the network, choosing between plain paging and search from the latest
 * debounced search event. Construction subscribes to the event bus, and each loadPage call reads
 * searchQuery at that moment, so a page only reflects searches that have passed the half-second
 * debounce.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.network.NetworkManager
import java.util.concurrent.TimeUnit

class CallHistoryLoader(
        schedulerProvider: SchedulerProvider,
        val callRepository: CallsApi,
        val eventBus: EventBus,
        networkManager: NetworkManager)
    : NetworkPagingDataSource<Call>(schedulerProvider, networkManager) {
    var searchQuery: String? = null

    init {
        // The subscription goes into compositeDisposable so it is disposed along with it; only the
        // last query after 500 ms of quiet is kept.
        RxUtils.addDisposable(compositeDisposable, eventBus.stream().ofType(CallSearchEvent::class.java)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe({ searchQuery = it.query }, RxFunctions.onErrorMissing, RxFunctions.emptyAction,
                        RequestAll.INSTANCE))
    }

    override fun loadPage(page: Int): FlowStream<Resource<List<Call>>> {
        // A null query gives the unfiltered page; any non-null query goes to the search endpoint
        // with the same page number.
        return when (val query = searchQuery) {
            null -> {
                val initialResult = Resource.Loading<List<Call>>()
                callRepository.getCallsByPage(page).toFlowable()
                        .compose(ResultTransformer(if (initialResult.hasData()) initialResult.data else null, 0))
            }
            else -> {
                val initialResult = Resource.Loading<List<Call>>()
                callRepository.getCallHistory(query, page).toFlowable()
                        .compose(ResultTransformer(if (initialResult.hasData()) initialResult.data else null, 0))
            }
        }
    }
}
