/*
 * Each create() takes a fresh data source from the provider, stamps it with the current query, and
 * posts it to pagedFlows so observers can reach the live source.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.dorvalin.freshcaller.backend.model.CallFlow
import javax.inject.Inject
import javax.inject.Provider

class RecentFlowsDataSourceFactory @Inject constructor(
    private val recentFlowsWithAgentCountProvider: Provider<RecentFlowsDataSource>
) : DataSource.Factory<Int, CallFlow>() {

    val pagedFlows = MutableLiveData<NetworkPagingDataSource<CallFlow>>()

    var query: String = ""

    /**
     * Paging calls create() again after invalidation, so a changed query takes effect with the
     * next source.
     */
    override fun create(): DataSource<Int, CallFlow> = recentFlowsWithAgentCountProvider.get().apply {
        searchTerm = query
        pagedFlows.postValue(this)
    }
}
