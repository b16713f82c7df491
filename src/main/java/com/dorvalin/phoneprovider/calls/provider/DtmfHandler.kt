/*
 * Handles a Dtmf event while call actions are ready by handing the event's dtmf value to
 * provider.endCallSession and then keeping the machine in CallActionsReady.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine

internal class DtmfHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val callActionsReadyState: StateMachine.GraphBuilder<
        CallState,
        AbstractStateMachineCallingProvider.Event,
        Any
        >.StateDefinitionBuilder<CallState.InProgress.CallActionsReady>
) : (
    CallState.InProgress.CallActionsReady,
    AbstractStateMachineCallingProvider.Event.Dtmf
) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(
        state: CallState.InProgress.CallActionsReady,
        e: AbstractStateMachineCallingProvider.Event.Dtmf
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        provider.endCallSession(e.dtmf)
        // dontTransition yields a Valid transition whose from and to states are equal, so
        // TransitionHandler logs it but publishes no new state.
        return with(callActionsReadyState) { state.dontTransition() }
    }
}
