package unnamed

import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider

/**
 * Runs one event through the provider's state machine; the provider queues it on its single event
 * thread so transitions never overlap.
 */
class ProviderTask(
    private val provider: AbstractStateMachineCallingProvider<*>,
    private val event: AbstractStateMachineCallingProvider.Event,
    private val kind: Int
) : Runnable {
    override fun run() {
        provider.stateMachine.transition(event)
    }
}
