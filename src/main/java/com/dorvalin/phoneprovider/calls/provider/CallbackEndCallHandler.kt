/*
 * Handles an EndCall event during Callback: the provider prepares the next call and the state
 * machine moves to Callback.Initiating.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine
import timber.log.Timber

class CallbackEndCallHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Callback>
) : (CallState.InProgress.Callback, Event.EndCall) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        right: CallState.InProgress.Callback,
        left: Event.EndCall
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        Timber.d("QueueCallback: Disconnecting current call to start callback")

        // prepareCall runs synchronously before the transition is built; if it throws, the call
        // stays in Callback and Initiating is never reached.
        provider.prepareCall()
        return with(state) { right.transitionTo(CallState.InProgress.Callback.Initiating) }
    }
}
