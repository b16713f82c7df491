/*
 * Paging factory that builds each new call data source from the injected provider. It applies the
 * current filter when one is set and publishes the new source through sourceLiveData, so observers
 * can reach the source that is currently live.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallFilter
import javax.inject.Inject
import javax.inject.Provider

class CallsDataSourceFactory @Inject constructor(
    private val filteredCallsDataSourceProvider: Provider<CallListLoader>
) : DataSource.Factory<Int, Call>() {
    val sourceLiveData = MutableLiveData<NetworkPagingDataSource<Call>>()
    var filter: CallFilter? = null

    override fun create(): DataSource<Int, Call> {
        val source = filteredCallsDataSourceProvider.get().apply {
            val callFilter = filter
            // A null filter leaves the loader's own callFilter as it is rather than clearing it.
            if(callFilter != null) {
                this.callFilter = callFilter
            }
        }
        // postValue allows create to run on any thread; observers receive the new source later, on
        // the main thread.
        sourceLiveData.postValue(source)
        return source
    }
}
