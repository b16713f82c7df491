/*
 * Refreshes the ready in-progress state when call details finish loading. It replaces the state
 * with a new instance of the same state type, built from the provider's current values.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.CallActionsReady
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

/**
 * Keeps the provider so the new state reflects values at event time, not at graph-building time.
 * The event itself carries nothing that is used.
 */
class CallDetailsLoadedHandler(
        private val transitionBuilder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallActionsReady>,
        private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallActionsReady, Event.CallDetailsLoaded) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(ready: CallActionsReady, loaded: Event.CallDetailsLoaded): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(transitionBuilder) {
            // The loaded details, started and parked flags are read from the provider when the
            // event arrives; queue-transfer support carries over from the current state.
            ready.transitionTo(
                CallActionsReady(
                    provider.callDetails,
                    provider.isStarted,
                    provider.isParked,
                    ready.isQueueTransferSupported
                )
            )
        }
    }
}
