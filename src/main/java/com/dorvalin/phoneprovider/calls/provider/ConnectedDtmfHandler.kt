/*
 * Handles a DTMF event in the Connected state by handing the event's tone to the provider, then
 * returning a no-move result so the machine keeps the same Connected instance.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import com.tinder.StateMachine

class ConnectedDtmfHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val connectedState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Connected>
) : Function2<CallState.InProgress.Connected, Event.Dtmf, StateMachine.Graph.State.TransitionTo<CallState, Any>> {

    override fun invoke(
        it: CallState.InProgress.Connected,
        dtmfEvent: Event.Dtmf
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // This call runs before the result is built, so an exception from it leaves the handler
        // with no transition returned.
        provider.endCallSession(dtmfEvent.dtmf)
        // The call stays in the connected state after a DTMF tone
        return with(connectedState) { it.dontTransition() }
    }
}
