/*
 * Reports network connectivity from Android's ConnectivityManager, both as a one-off check and as
 * a shared stream of booleans that starts with the current state.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Completable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectivityNetworkManager @Inject constructor(
    val application: Application,
    val schedulerProvider: SchedulerProvider
) : NetworkManager {

  /**
   * share() lets all subscribers use one upstream source, which is disposed once the last
   * subscriber leaves.
   */
  val connectivityState: Observable<ConnectivityInfo> = Observable.create(ConnectivityEventSource(this, 12))
      .flatMap(IntCallback.connectivityEventMapper, false, Int.MAX_VALUE)
      .share()

  override fun isConnected(): Boolean =
    with(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) {
      // Missing active network info counts as disconnected.
      with(activeNetworkInfo) { this != null && this.isConnectedOrConnecting }
    }


  override fun <T> getRetryTransformer(): FlowableTransformer<Resource<T>, Resource<T>> =
    RetryTransformer(this, 1)


  /**
   * Completes on the first value that passes the ConnectivityMapper filter.
   */
  override fun getConnectivityCompletable(): Completable =
    Completable.fromObservable(
      observeConnectivity()
          .filter(ConnectivityMapper(this, 8))
          .take(1L)
    )


  /**
   * startWith(isConnected()) runs the check when this method is called, not at subscription time.
   */
  override fun observeConnectivity(): Observable<Boolean> =
    connectivityState
        .subscribeOn(schedulerProvider.getMainScheduler())
      .map(ConnectivityMapper.IS_CONNECTED)
      .startWith(isConnected())


}
