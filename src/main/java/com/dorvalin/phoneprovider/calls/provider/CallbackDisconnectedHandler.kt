/*
 * Moves a call in the Callback state to Callback.Initiated when the current call reports
 * Disconnected, recording the new state in the call repository first.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine
import timber.log.Timber

class CallbackDisconnectedHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Callback>
) : (CallState.InProgress.Callback, Event.Disconnected) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        right: CallState.InProgress.Callback,
        left: Event.Disconnected
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        Timber.d("QueueCallback: Current incoming call disconnected. Initiating callback...")

        // The repository is updated for these callParams before the transition is returned, so the
        // stored state already reads Initiated when the state machine switches; if the update
        // throws, no transition happens.
        provider.callRepository.updateCallState(
            provider.callParams,
            CallState.InProgress.Callback.Initiated
        )
        return with(state) { right.transitionTo(CallState.InProgress.Callback.Initiated) }
    }
}
