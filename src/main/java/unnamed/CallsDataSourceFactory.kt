package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallFilter

class CallsDataSourceFactory(
    private val filteredCallsDataSourceProvider: Provider2<CallListLoader>
) : PagedSource.Factory<Int, Call>() {
    private val liveSource = LiveValue<NetworkPagingDataSource<Call>>()
    var filter: CallFilter? = null

    /**
     * Each create() takes a fresh loader from the provider and publishes it to liveSource.
     */
    override fun create(): PagedSource<Int, Call> {
        val source = filteredCallsDataSourceProvider.get().apply {
            // A null filter leaves the loader's own callFilter untouched.
            val callFilter = filter
            if(callFilter != null) {
                this.callFilter = callFilter
            }
        }
        liveSource.publish(source)
        return source
    }
}
