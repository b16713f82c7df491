package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * Pages of the call logs that match a search query, as the backend's call-log search with a
 * contact finds them.
 */
class SearchCallsDataSource @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val callRepository: CallsApi,
    networkManager: NetworkManager
) : NetworkPagingDataSource<Call>(schedulerProvider, networkManager) {

    var query: String = ""

    override fun loadPage2(page: Int): Flowable<Resource<List<Call>>> =
        callRepository.getCallHistory(query, page)
            .toFlowable()
            .compose(ResultTransformer(null, 0))
}
