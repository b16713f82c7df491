/*
 * Loads pages of calls over the network, and filters them through the repository whenever a call
 * filter is set. Construction installs a default filter and subscribes to NetworkState events on
 * the bus with a 500 ms debounce. Only the last event of a burst reaches LoaderEventConsumer, and
 * the subscription is held in compositeDisposable.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.network.NetworkManager
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class CallListLoader @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val callRepository: CallsApi,
    private val eventBus: EventBus,
    networkManager: NetworkManager
) : NetworkPagingDataSource<Call>(schedulerProvider, networkManager) {

    var callFilter: CallFilter? = null

    init {
        callFilter = CallFilter.Builder().build()

        compositeDisposable +=
                eventBus.stream().ofType(NetworkState::class.java)
                .debounce(500, TimeUnit.MILLISECONDS)
                        .subscribe(LoaderEventConsumer(this, 4))
    }

    override fun loadPage2(page: Int): Flowable<Resource<List<Call>>> {
        // The property is copied to a local so that the null check and its use see the same value
        // even if the filter is reassigned.
        val callFilter = callFilter
        return if (callFilter == null) {
            val initialResult = Resource.Loading<List<Call>>()
            callRepository.getCallsByPage(page).toFlowable()
                .compose(ResultTransformer(if (initialResult.hasData) initialResult.dataOrThrow else null, 0))
        } else {
            val initialResult = Resource.Loading<List<Call>>()
            callRepository.filterCalls(callFilter, page).toFlowable()
                .compose(ResultTransformer(if (initialResult.hasData) initialResult.dataOrThrow else null, 0))
        }
    }
}
