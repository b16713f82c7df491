/*
 * Asks the provider for a data source on each create call and posts it to sourceLiveData, so
 * observers can reach whichever source paging is using.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.dorvalin.freshcaller.backend.model.Call
import javax.inject.Inject
import javax.inject.Provider

class RecentCallsDataSourceFactory @Inject constructor(private val recentCallsDataSourceProvider: Provider<CallListLoader2>) : DataSource.Factory<Int, Call>() {

    val sourceLiveData = MutableLiveData<NetworkPagingDataSource<Call>>()

    override fun create(): DataSource<Int, Call> {
        val source = recentCallsDataSourceProvider.get()
        sourceLiveData.postValue(source)
        return source
    }
}
