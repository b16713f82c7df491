package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * What a finished park (kind 0) or cold-transfer cancel (kind 1) request reports. A park ends with
 * the backend's push for the call: parked, with the parameters of the agent's leg that an unpark
 * rejoins, or park failed.
 */
@Suppress("UNCHECKED_CAST")
class ParkTransferMapper<R : Any>(
    private val provider: TwilioCallingProvider,
    private val callId: String,
    private val kind: Int
) : Function<Resource<Boolean>, Observable<R>> {
    override fun apply(result: Resource<Boolean>): Observable<R> {
        return when (kind) {
            0 -> Observable.merge(
                provider.callRepository.parkedEvents(callId).map<Resource<CallParams.IncomingCallParams>> { Resource.Success(it) },
                provider.callRepository.parkFailedEvents(callId).map<Resource<CallParams.IncomingCallParams>> { Resource.Failure(it, IllegalStateException()) }
            ).take(1) as Observable<R>
            else -> Observable.just(result as R)
        }
    }
}
