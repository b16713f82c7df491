package unnamed

import com.dorvalin.freshcaller.backend.model.Call

class CallsDataSourceFactory2(val myCallsDataSourceProvider: te1<CallListLoader3>) : xx.b<Int, Call>() {

  val sourceLiveData = v21<NetworkPagingDataSource<Call>>()

  /**
   * Publishes each created source so observers can reach the current one.
   */
  override fun a(): xx<Int, Call> {
    val source = myCallsDataSourceProvider.get()
    sourceLiveData.j(source)
    return source
  }
}
