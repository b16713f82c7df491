/*
 * Handles StartCallbackFlow while Ringing. After a debug log it sends EndCall through the
 * provider, then moves the machine to InProgress.Callback.Initiating, which is built in the
 * ringing state's scope.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.tinder.StateMachine
import unnamed.ProviderState
import timber.log.Timber

class CallbackFlowHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val ringingState: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.Queued.Ringing>
) : (CallState.Queued.Ringing, AbstractStateMachineCallingProvider.Event.StartCallbackFlow) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {


    override fun invoke(
        from: CallState.Queued.Ringing,
        event: AbstractStateMachineCallingProvider.Event.StartCallbackFlow,
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        Timber.d("Starting callback flow.. ")
        // This send happens inside the handler, so it runs before the library applies the returned
        // move to Initiating.
        provider.sendEvent(AbstractStateMachineCallingProvider.Event.EndCall)
        return with(ringingState) { from.transitionTo(CallState.InProgress.Callback.Initiating) }
    }
}
