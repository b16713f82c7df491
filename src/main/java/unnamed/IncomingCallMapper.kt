package unnamed

import io.reactivex.Maybe
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Lets an incoming call through only once: a push for a call that is already tracked is dropped.
 */
class IncomingCallMapper(
    private val manager: CallManagerImpl,
    private val kind: Int
) : Function<CallParams.IncomingCallParams, Maybe<CallParams.IncomingCallParams>> {
    override fun apply(params: CallParams.IncomingCallParams): Maybe<CallParams.IncomingCallParams> {
        val tracked = synchronized(manager.callStates) {
            manager.callStates.keys.any { it is CallParams.IncomingCallParams && it.callId == params.callId }
        }
        return if (tracked) {
            Timber.d("Incoming call ${params.callId} is already tracked")
            Maybe.empty()
        } else {
            Maybe.just(params)
        }
    }
}
