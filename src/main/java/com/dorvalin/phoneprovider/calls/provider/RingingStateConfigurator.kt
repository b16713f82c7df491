/*
 * Wires every event the Ringing state reacts to. AcceptCall, StartCallbackFlow, Connected,
 * ConnectingError and Finish go to dedicated handlers built with this state's builder, while the
 * provider attaches its Disconnected, EndCall and Ignore transitions.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.tinder.StateMachine
import com.dorvalin.phoneprovider.calls.data.CallState
import kotlin.Unit
import unnamed.ProviderState

class RingingStateConfigurator(val provider: AbstractStateMachineCallingProvider<ProviderState>) : (StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.Queued.Ringing>) -> Unit {

    override fun invoke(ringing: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState.Queued.Ringing>) {
        ringing.on<AbstractStateMachineCallingProvider.Event.AcceptCall>(AcceptCallHandler(ringing))
        ringing.on<AbstractStateMachineCallingProvider.Event.StartCallbackFlow>(CallbackFlowHandler(provider, ringing))
        ringing.on<AbstractStateMachineCallingProvider.Event.Connected>(RingingConnectedHandler(ringing, provider))
        ringing.on<AbstractStateMachineCallingProvider.Event.ConnectingError>(RingingConnectingErrorHandler(ringing, provider))
        // addDisconnectedTransition is also used by the Disconnecting and Transferring
        // configurators, and addEndCallTransition by the Parking and Transferring ones.
        provider.addDisconnectedTransition(ringing)
        provider.addEndCallTransition(ringing)
        provider.addIgnoreTransition(ringing)
        ringing.on<AbstractStateMachineCallingProvider.Event.Finish>(RingingFinishHandler(ringing))
    }
}
