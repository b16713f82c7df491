package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.dorvalin.freshcaller.backend.model.Call

class RecentCallsDataSourceFactory(private val recentCallsDataSourceProvider: Provider2<CallListLoader2>) : DataSource.Factory<Int, Call>() {

    private val sourceLiveData = MutableLiveData<NetworkPagingDataSource<Call>>()

    /**
     * Paging calls create() again after every invalidation; each call gets a new source, and
     * postValue publishes it asynchronously.
     */
    override fun create(): DataSource<Int, Call> {
        val source = recentCallsDataSourceProvider.get()
        sourceLiveData.postValue(source)
        return source
    }
}
