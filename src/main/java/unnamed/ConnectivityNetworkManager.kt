package unnamed

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.dorvalin.freshcaller.network.NetworkManager

class ConnectivityNetworkManager(
    val application: Application,
    val schedulerProvider: SchedulerProvider
) : NetworkManager {

  /**
   * Built once when the manager is created; observeConnectivity derives from it.
   */
  val connectivityState: c71<lq> = g71(ConnectivityEventSource(this, 12))
      .w(IntCallback.connectivityEventMapper, false, Int.MAX_VALUE)
      .N()

  override fun isConnected(): Boolean =
    with(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) {
      // activeNetworkInfo is null when no network is active, which counts as disconnected.
      with(activeNetworkInfo) { this != null && this.isConnectedOrConnecting }
    }


  override fun <T> getRetryTransformer(): ye0<Resource<T>, Resource<T>> =
    RetryTransformer(this, 1)


  override fun getConnectivityCompletable(): co =
    g81(
      observeConnectivity()
          .u(ConnectivityMapper(this, 8))
          .X(1L)
    )


  override fun observeConnectivity(): c71<Boolean> =
    connectivityState
        .U(schedulerProvider.getMainScheduler())
      .E(ActionMapper.IS_CONNECTED)
      .Q(isConnected())


}
