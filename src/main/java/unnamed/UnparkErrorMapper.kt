package unnamed

import io.reactivex.functions.Function

/**
 * A failed unpark request keeps the parked call's parameters, so the call can fall back to them.
 */
class UnparkErrorMapper(
    private val params: CallParams,
    private val kind: Int
) : Function<Throwable, Resource<CallParams>> {
    override fun apply(throwable: Throwable): Resource<CallParams> = Resource.Failure(params, throwable)
}
