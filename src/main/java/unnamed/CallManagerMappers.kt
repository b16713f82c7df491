package unnamed

import android.content.Context
import com.dorvalin.phoneprovider.calls.data.CallState
import io.reactivex.Single
import io.reactivex.functions.Function
import java.lang.ref.WeakReference

/**
 * Checks whether a requested call can start: not without a network, and not while another call
 * is talking (a parked call does not count).
 */
class CallManagerMappers(
    private val manager: CallManagerImpl,
    private val kind: Int
) : Function<Pair<CallParams, WeakReference<Context>>, Single<CallStartResult>> {
    override fun apply(request: Pair<CallParams, WeakReference<Context>>): Single<CallStartResult> {
        return Single.fromCallable {
            val (callParams, contextRef) = request
            val talking = synchronized(manager.callStates) {
                manager.callStates.entries.any { (params, state) ->
                    params != callParams && state is CallState.InProgress && state !is CallState.InProgress.Parked &&
                        state !is CallState.InProgress.PostCall
                }
            }
            when {
                !manager.networkManager.isConnected() -> CallStartResult.NoNetwork()
                talking -> CallStartResult.CallInProgress()
                else -> CallStartResult.Valid(callParams, contextRef)
            }
        }
    }
}
