/*
 * Handles the state machine's DismissTransfer event. It clears the provider's transfer disposables
 * first, then moves from the current state to CallActionsReady. That state is built from the
 * provider's call details and its started, parked and transferring flags, which are read at
 * transition time.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.tinder.StateMachine

internal class DismissTransferHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val transition: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<out CallState>
) : (CallState, AbstractStateMachineCallingProvider.Event.DismissTransfer) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override operator fun invoke(state: CallState, transfer: AbstractStateMachineCallingProvider.Event.DismissTransfer): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        provider.transferDisposable.clear()

        // The builder has an out-projected state type, and the cast to invariant CallState lets
        // transitionTo accept the CallActionsReady state.
        @Suppress("UNCHECKED_CAST")
        return with(transition as StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState>) {
            state.transitionTo(CallState.InProgress.CallActionsReady(
                    provider.callDetails,
                    provider.isStarted,
                    provider.isParked,
                    provider.isTransferring))
        }
    }
}
