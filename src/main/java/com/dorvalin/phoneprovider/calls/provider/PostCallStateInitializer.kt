/*
 * Configures PostCall with two handlers, one for PostCallComplete and one for Finish, which moves
 * to Finished. As an object with no provider field it keeps no state; each handler gets the
 * builder passed in at call time.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

object PostCallStateInitializer :
    Function1<StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.PostCall>, Unit> {
    override fun invoke(postCallState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.PostCall>) {
        postCallState.on(StateMachine.Matcher.any(Event.PostCallComplete::class.java), PostCallCompleteHandler(postCallState))
        postCallState.on(StateMachine.Matcher.any(Event.Finish::class.java), PostCallFinishHandler(postCallState))
    }
}
