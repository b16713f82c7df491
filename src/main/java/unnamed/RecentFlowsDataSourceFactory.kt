package unnamed

import com.dorvalin.freshcaller.backend.model.CallFlow

class RecentFlowsDataSourceFactory(
    private val recentFlowsWithAgentCountProvider: Provider2<RecentFlowsDataSource>
) : PageSource.Factory<Int, CallFlow>() {

    val pagedFlows = LiveValue<NetworkPagingDataSource<CallFlow>>()

    /**
     * A new query only affects sources created after it is set.
     */
    var query: String = ""

    /**
     * Each call takes a fresh source from the provider, applies the current query, and publishes
     * it to pagedFlows.
     */
    override fun create(): PageSource<Int, CallFlow> = recentFlowsWithAgentCountProvider.get().apply {
        searchTerm = query
        pagedFlows.post(this)
    }
}
