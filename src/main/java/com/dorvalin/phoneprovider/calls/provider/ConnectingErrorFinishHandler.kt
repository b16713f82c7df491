/*
 * Moves a call from ConnectingError to Finished when a Finish event arrives; nothing in the event
 * is read, and the builder is kept only to reach transitionTo. Entering Finished then runs that
 * state's enter action.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class ConnectingErrorFinishHandler(
    private val connectingErrorState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Done.ConnectingError>
) : Function2<CallState.Done.ConnectingError, Event.Finish, StateMachine.Graph.State.TransitionTo<CallState, Any>> {
    override fun invoke(
        e: CallState.Done.ConnectingError,
        finish: Event.Finish
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(connectingErrorState) { e.transitionTo(CallState.Done.Finished) }
    }
}
