/*
 * Closes the post-call phase: a PostCallComplete event in PostCall moves the call to
 * Done.Finished.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class PostCallCompleteHandler(
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.PostCall>
) : (CallState.InProgress.PostCall, Event.PostCallComplete) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        left: CallState.InProgress.PostCall,
        right: Event.PostCallComplete
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // This ends the path that DisconnectedEnterAction starts with PostCallStart when
        // callDetails is present; nothing held in the PostCall state is carried into
        // Done.Finished.
        return with(state) { left.transitionTo(CallState.Done.Finished) }
    }
}
