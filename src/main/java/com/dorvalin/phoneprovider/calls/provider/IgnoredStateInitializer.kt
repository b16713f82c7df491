/*
 * Configures Ignored as a pass-through state: its enter action reports the ignored call to the
 * provider and sends Finish, and the Finish handler registered here then moves the call to
 * Finished. The two registrations only work together.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class IgnoredStateInitializer(private val provider: AbstractStateMachineCallingProvider<ProviderState>) :
    Function1<StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Done.Ignored>, Unit> {
    override fun invoke(ignoredState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Done.Ignored>) {
        ignoredState.onEnter(IgnoredEnterHandler(provider))
        ignoredState.on(StateMachine.Matcher.any(Event.Finish::class.java), IgnoredFinishHandler(ignoredState))
    }
}
