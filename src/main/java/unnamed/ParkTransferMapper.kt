package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * What a finished park (kind 0) or cold-transfer cancel (kind 1) request reports. A parked call is
 * unparked later with the parameters it was parked with.
 */
@Suppress("UNCHECKED_CAST")
class ParkTransferMapper<R : Any>(
    private val provider: TwilioCallingProvider,
    private val callId: String,
    private val kind: Int
) : Function<Resource<Boolean>, Observable<R>> {
    override fun apply(result: Resource<Boolean>): Observable<R> {
        return when (kind) {
            0 -> Observable.just(
                Resource.Success(
                    provider.callParams as? CallParams.IncomingCallParams ?: CallParams.IncomingCallParams.EMPTY
                ) as R
            )
            else -> Observable.just(result as R)
        }
    }
}
