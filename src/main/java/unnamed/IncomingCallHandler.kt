package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Starts ringing an incoming call: the call is tracked as Idle, its provider is created and
 * initialized, and once its ringing time is over a call still queued is ignored as unanswered.
 */
class IncomingCallHandler(
    private val manager: CallManagerImpl,
    private val kind: Int
) : Consumer<CallParams.IncomingCallParams> {
    override fun accept(params: CallParams.IncomingCallParams) {
        Timber.d("------> Inside incomingparams relay")
        // The call's state is set and the call registered before the delayed check is scheduled.
        manager.updateState(params, CallState.Queued.Idle)
        manager.registerCall(params, null)
        val now: Date = manager.networkTime.date
        val remaining = params.remainingTimeMillis(now)
        // The remaining time is logged in whole seconds, so 4500 ms shows as 4s.
        Timber.d("Scheduling ignore for callId " + params.callId + " after " + remaining / 1000 + "s ")
        Single.just(params)
            .delay(maxOf(remaining, 0L), TimeUnit.MILLISECONDS)
            .observeOn(manager.schedulerProvider.io())
            // Only a call still ringing is ignored.
            .filter { manager.callStates[it] is CallState.Queued }
            .subscribe({ unanswered ->
                Timber.d("Unanswered call ${unanswered.callId}")
                manager.callingProviderManager.getCallSession(unanswered)
                    ?.ignore(CallState.Done.Ignored.IgnoreType.NO_ANSWER)
            }, { Timber.e(it) })
    }
}
