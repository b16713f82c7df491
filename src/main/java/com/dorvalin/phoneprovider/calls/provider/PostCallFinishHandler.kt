/*
 * Ends the PostCall state: a Finish event moves the call to Finished, whose enter action logs the
 * state history and disposes the provider's subscriptions. Neither the PostCall instance nor the
 * event is read.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class PostCallFinishHandler(
    private val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.PostCall>
) : Function2<CallState.InProgress.PostCall, Event.Finish, StateMachine.Graph.State.TransitionTo<CallState, Any>> {
    override fun invoke(
        call: CallState.InProgress.PostCall,
        finish: Event.Finish
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(state) { call.transitionTo(CallState.Done.Finished) }
    }
}
