/*
 * Stores the loaded CallDetails on the state-machine provider and only then sends
 * CallDetailsLoaded, so the details are in place before the event is sent. A non-CallDetails
 * argument throws ClassCastException.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import kotlin.jvm.internal.Lambda

class CallDetailsHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val callDetails = p1 as CallDetails
        provider.callDetails = callDetails
        provider.sendEvent(AbstractStateMachineCallingProvider.Event.CallDetailsLoaded)
    }
}
