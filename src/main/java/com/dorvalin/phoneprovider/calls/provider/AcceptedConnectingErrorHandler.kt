package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class AcceptedConnectingErrorHandler(
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.Accepted>,
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Accepted, Event.ConnectingError) -> CallState {

    override fun invoke(
        right: CallState.InProgress.Accepted,
        left: Event.ConnectingError
    ): CallState {
        // A connecting failure ends the call at once. The throwable, params and possibly null
        // callDetails are kept in the error state.
        return state.transitionTo(
            right,
            CallState.Done.ConnectingError.CallError(
                left.throwable,
                provider.getCallParams(),
                provider.callDetails
            )
        )
    }
}
