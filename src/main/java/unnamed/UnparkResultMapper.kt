/*
 * Maps an unpark request's progress onto the parked call's parameters.
 */
package unnamed

import io.reactivex.functions.Function

/**
 * Carries the parked call's parameters with the unpark request's progress.
 */
class UnparkResultMapper(
    private val params: CallParams,
    private val kind: Int
) : Function<Resource<Boolean>, Resource<CallParams>> {
    override fun apply(result: Resource<Boolean>): Resource<CallParams> {
        // The Boolean is dropped, so Success(false) still yields Success(params); any state that
        // is neither Success nor Failure becomes Loading.
        return when (result) {
            is Resource.Success -> Resource.Success(params)
            is Resource.Failure -> Resource.Failure(params, result.throwable)
            else -> Resource.Loading(params)
        }
    }
}
