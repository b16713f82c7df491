package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * What a transfer to an agent reports once its request went through: the outcome the backend
 * pushes for the call, accepted (true), or unavailable or resumed to this agent (false).
 */
class TransferResultMapper(
    private val provider: TwilioCallingProvider,
    private val callId: String,
    private val kind: Int
) : Function<Resource<Boolean>, Observable<Resource<Boolean>>> {
    override fun apply(result: Resource<Boolean>): Observable<Resource<Boolean>> = Observable.merge(
        provider.callRepository.transferAcceptedEvents(callId).map<Resource<Boolean>> { Resource.Success(true) },
        provider.callRepository.transferUnavailableEvents(callId).map<Resource<Boolean>> { Resource.Success(false) },
        provider.callRepository.transferResumeEvents(callId).map<Resource<Boolean>> { Resource.Success(false) }
    ).take(1)
}
