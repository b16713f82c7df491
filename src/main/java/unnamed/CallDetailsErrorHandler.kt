package unnamed

import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import timber.log.Timber

/**
 * A failed call details load is only logged; the call goes on without details.
 */
class CallDetailsErrorHandler(
    private val provider: AbstractStateMachineCallingProvider<*>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable, "Failed to load call details for ${provider.callParams}")
    }
}
