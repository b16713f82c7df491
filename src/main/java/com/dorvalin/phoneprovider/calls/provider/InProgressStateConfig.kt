/*
 * Defines how a call in the ready in-progress state reacts to events. DTMF, transfer, warm
 * transfer, queue transfer and park events each get a handler, most of which share the provider.
 * The provider then adds its end-call and disconnect transitions. Details-loaded and
 * customer-connected events are registered last.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.CallActionsReady
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ParkingStateHandler
import unnamed.ProviderState
import com.tinder.StateMachine

internal class InProgressStateConfig(private val provider: AbstractStateMachineCallingProvider<ProviderState>) : (StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallActionsReady>) -> Unit {
  override fun invoke(stateBuilder: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallActionsReady>) {
    stateBuilder.on(StateMachine.Matcher.any(Event.Dtmf::class.java), DtmfHandler(provider, stateBuilder))
    stateBuilder.on(StateMachine.Matcher.any(Event.StartTransferFlow::class.java), StartTransferFlowHandler(provider, stateBuilder))
    stateBuilder.on(StateMachine.Matcher.any(Event.TransferToFlow::class.java), TransferToFlowFromReadyHandler(provider, stateBuilder))
    stateBuilder.on(StateMachine.Matcher.any(Event.StartWarmTransferFlow::class.java), StartWarmTransferFlowHandler(provider, stateBuilder))
    // Unlike its neighbours, the queue transfer handler is built without the provider.
    stateBuilder.on(StateMachine.Matcher.any(Event.StartQueueTransferFlow::class.java), StartQueueTransferFlowHandler(stateBuilder))
    stateBuilder.on(StateMachine.Matcher.any(Event.Park::class.java), ParkingStateHandler(provider, stateBuilder))
    provider.addEndCallTransition(stateBuilder)
    provider.addDisconnectedTransition(stateBuilder)
    // A details-loaded event loops back to this same state type with refreshed values, so this
    // state's registrations still apply after it fires.
    stateBuilder.on(StateMachine.Matcher.any(Event.CallDetailsLoaded::class.java), CallDetailsLoadedHandler(stateBuilder, provider))
    stateBuilder.on(StateMachine.Matcher.any(Event.CustomerConnected::class.java), CustomerConnectedHandler(stateBuilder))
  }
}
