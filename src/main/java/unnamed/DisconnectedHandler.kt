/*
 * Handles a Disconnected event in the call state machine by moving to an InProgress.Disconnected
 * state that carries the call duration from AbstractStateMachineCallingProvider.getCallDuration.
 * When the provider's dispatchers match the RECORD_AUDIO permission, it sets provider.endTime
 * first, before the duration is read.
 */
package unnamed

import android.Manifest
import android.os.SystemClock
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

internal class DisconnectedHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val transition: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>,
) : (CallState, Event.Disconnected) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        state: CallState,
        disconnected: Event.Disconnected,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        if (provider.dispatchers.matchesAny(Manifest.permission.RECORD_AUDIO)) {
            // Uses parkStartTime when it is positive and otherwise the current elapsedRealtime.
            // Example: a parkStartTime of 0 gives the current clock value.
            provider.endTime = provider.parkStartTime.takeIf { it > 0 } ?: SystemClock.elapsedRealtime()
        }
        // The builder is declared with out CallState, and the cast lets transitionTo be called on
        // it.
        @Suppress("UNCHECKED_CAST")
        return with(transition as StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState>) {
            state.transitionTo(
                CallState.InProgress.Disconnected(
                    duration = AbstractStateMachineCallingProvider.getCallDuration(provider),
                ),
            )
        }
    }
}
