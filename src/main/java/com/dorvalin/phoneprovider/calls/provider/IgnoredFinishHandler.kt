/*
 * Moves an Ignored call to Finished on a Finish event. The Ignored enter action sends exactly that
 * event, so this handler completes the pair and Ignored does not last.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

class IgnoredFinishHandler(
    private val ignoredState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Done.Ignored>
) : Function2<CallState.Done.Ignored, Event.Finish, StateMachine.Graph.State.TransitionTo<CallState, Any>> {
    override fun invoke(
        it: CallState.Done.Ignored,
        event: Event.Finish
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        return with(ignoredState) { it.transitionTo(CallState.Done.Finished) }
    }
}
