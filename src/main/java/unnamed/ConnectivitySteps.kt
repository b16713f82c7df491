package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.reactivestreams.Publisher

// The steps ConnectivityNetworkManager builds its connectivity stream from.

/** The state of the active network, or DISCONNECTED when there is none. */
data class ConnectivityInfo(@JvmField val state: NetworkInfo.State)

/**
 * kind 12: emits each connectivity change broadcast while subscribed; the receiver is registered
 * with the application and removed when the subscription ends.
 */
class ConnectivityEventSource(private val manager: ConnectivityNetworkManager, private val kind: Int) :
    ObservableOnSubscribe<Intent> {
    override fun subscribe(emitter: ObservableEmitter<Intent>) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = emitter.onNext(intent)
        }
        @Suppress("DEPRECATION")
        manager.application.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        emitter.setCancellable { manager.application.unregisterReceiver(receiver) }
    }
}

object IntCallback {
    /**
     * A connectivity broadcast becomes the state it reports: DISCONNECTED when it says there is no
     * connectivity, else the state of the network it names (CONNECTED when it names none).
     */
    @JvmField
    val connectivityEventMapper = Function<Intent, ObservableSource<ConnectivityInfo>> { intent ->
        @Suppress("DEPRECATION")
        val noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
        @Suppress("DEPRECATION")
        val info = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
        Observable.just(ConnectivityInfo(if (noConnectivity) NetworkInfo.State.DISCONNECTED else info?.state ?: NetworkInfo.State.CONNECTED))
    }
}

/** kind 8: passes only connected values. IS_CONNECTED: a network state counts while connecting. */
class ConnectivityMapper(private val manager: NetworkManager, private val kind: Int) : Predicate<Boolean> {
    override fun test(connected: Boolean): Boolean = connected

    companion object {
        @JvmField
        val IS_CONNECTED = Function<ConnectivityInfo, Boolean> { connectivity ->
            connectivity.state == NetworkInfo.State.CONNECTED || connectivity.state == NetworkInfo.State.CONNECTING
        }
    }
}

/**
 * kind 1: a request that failed for want of a network is tried again once the network is back;
 * other failures go on as they are.
 */
class RetryTransformer<T>(private val manager: NetworkManager, private val kind: Int) :
    FlowableTransformer<Resource<T>, Resource<T>> {
    override fun apply(upstream: Flowable<Resource<T>>): Publisher<Resource<T>> =
        upstream.retryWhen { errors ->
            errors.flatMap { error ->
                if (error is NetworkManager.NoNetworkException) {
                    manager.getConnectivityCompletable().andThen(Flowable.just(Unit))
                } else {
                    Flowable.error<Unit>(error)
                }
            }
        }
}
