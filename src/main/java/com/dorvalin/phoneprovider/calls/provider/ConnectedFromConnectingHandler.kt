/*
 * Handles the Connected event in the Connecting state by moving the call to InProgress.Connected,
 * stamped with the provider's start time. The Connecting state builder passed in supplies the
 * transitionTo call that the machine needs.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

internal class ConnectedFromConnectingHandler(
    private val connectingState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.Queued.Connecting>,
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (
    CallState.Queued.Connecting,
    AbstractStateMachineCallingProvider.Event.Connected
) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        state: CallState.Queued.Connecting,
        e: AbstractStateMachineCallingProvider.Event.Connected
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // startTime is read when the event arrives, not when the handler is built.
        val newState = CallState.InProgress.Connected(provider.startTime)
        return with(connectingState) { state.transitionTo(newState) }
    }
}
