package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * What a finished transfer request reports: the request's own result.
 */
class TransferResultMapper(
    private val provider: TwilioCallingProvider,
    private val callId: String,
    private val kind: Int
) : Function<Resource<Boolean>, Observable<Resource<Boolean>>> {
    override fun apply(result: Resource<Boolean>): Observable<Resource<Boolean>> = Observable.just(result)
}
