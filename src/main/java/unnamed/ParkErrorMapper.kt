package unnamed

import io.reactivex.functions.Function

/**
 * A failed park request, reported without parameters to unpark with.
 */
class ParkErrorMapper(
    private val provider: TwilioCallingProvider,
    private val kind: Int
) : Function<Throwable, Resource<CallParams.IncomingCallParams>> {
    override fun apply(throwable: Throwable): Resource<CallParams.IncomingCallParams> =
        Resource.Failure(CallParams.IncomingCallParams.EMPTY, throwable)
}
