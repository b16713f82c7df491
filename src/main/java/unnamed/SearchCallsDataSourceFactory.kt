package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.dorvalin.freshcaller.backend.model.Call
import javax.inject.Inject
import javax.inject.Provider

/**
 * Makes the paging sources of a call-log search: each create() takes a fresh source for the
 * current query and publishes it to sourceLiveData.
 */
class SearchCallsDataSourceFactory @Inject constructor(
    private val searchCallsDataSourceProvider: Provider<SearchCallsDataSource>
) : DataSource.Factory<Int, Call>() {

    val sourceLiveData = MutableLiveData<NetworkPagingDataSource<Call>>()

    var query: String? = null

    override fun create(): DataSource<Int, Call> {
        val source = searchCallsDataSourceProvider.get().also { it.query = query.orEmpty() }
        sourceLiveData.postValue(source)
        return source
    }
}
