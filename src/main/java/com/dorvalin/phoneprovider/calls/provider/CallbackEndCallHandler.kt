package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine
import timber.log.Timber

/**
 * In the Callback state, ending the call does not finish it: the provider is prepared for a new
 * call and the state moves to Callback.Initiating.
 */
class CallbackEndCallHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.Callback>
) : (CallState.InProgress.Callback, Event.EndCall) -> CallState {

    override fun invoke(
        right: CallState.InProgress.Callback,
        left: Event.EndCall
    ): CallState {
        Timber.d("QueueCallback: Disconnecting current call to start callback")

        provider.prepareCall()
        return state.transitionTo(right, CallState.InProgress.Callback.Initiating)
    }
}
