/*
 * Asks the injected provider for a new call-list source on every create and publishes it, so
 * observers can reach the current source.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.dorvalin.freshcaller.backend.model.Call
import javax.inject.Inject
import javax.inject.Provider

class CallsDataSourceFactory2 @Inject constructor(val myCallsDataSourceProvider: Provider<CallListLoader3>) : DataSource.Factory<Int, Call>() {

  val sourceLiveData = MutableLiveData<NetworkPagingDataSource<Call>>()

  override fun create(): DataSource<Int, Call> {
    val source = myCallsDataSourceProvider.get()
    // postValue may be called off the main thread.
    sourceLiveData.postValue(source)
    return source
  }
}
