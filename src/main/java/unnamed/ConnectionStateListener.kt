/*
 * Turns a connectivity flag into a state machine event: true sends Connected to the provider,
 * false sends Disconnected. Each invocation sends exactly one event.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider

class ConnectionStateListener(
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : UnaryFunction<Boolean, Unit> {
    override fun invoke(connected: Boolean) {
        if (connected) {
            provider.sendEvent(AbstractStateMachineCallingProvider.Event.Connected)
        } else {
            provider.sendEvent(AbstractStateMachineCallingProvider.Event.Disconnected)
        }
    }
}
