/*
 * Gives the Finished state an enter action and no event handlers, so no event registered here
 * moves it elsewhere. The enter action logs the state history and disposes the provider's
 * subscriptions.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class FinishedStateInitializer(private val provider: AbstractStateMachineCallingProvider<ProviderState>) :
    Function1<StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Done.Finished>, Unit> {
    override fun invoke(finishedState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.Done.Finished>) {
        finishedState.onEnter(FinishedEnterHandler(provider))
    }
}
