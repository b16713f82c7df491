package unnamed

import com.dorvalin.freshcaller.backend.model.CallFlow
import com.dorvalin.freshcaller.backend.model.RecentCallFlows
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Flowable
import javax.inject.Inject
import melbevia.Melbevia

/**
 * Pages of the call flows (queues) an agent can transfer to, filtered by searchTerm, as the
 * backend's getRecentFlows answers them (RecentCallFlows).
 */
class RecentFlowsDataSource @Inject constructor(
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager,
    private val eventBus: EventBus
) : NetworkPagingDataSource<CallFlow>(schedulerProvider, networkManager) {

    var searchTerm: String = ""

    override fun loadPage2(page: Int): Flowable<Resource<List<CallFlow>>> =
        melbeviaRequest(eventBus, RecentCallFlows.ADAPTER) { ok, error ->
            Melbevia.getRecentFlows(searchTerm, page, ok, error)
        }
            .map { it.flows }
            .toFlowable()
            .compose(ResultTransformer(null, 0))
}
