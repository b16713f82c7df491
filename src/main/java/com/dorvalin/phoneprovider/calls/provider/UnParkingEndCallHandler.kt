/*
 * Ends a call while it is in UnParking: it starts a background request built from the current
 * call's id and moves to Disconnecting at once, without waiting for that request.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import io.reactivex.internal.functions.Functions
import unnamed.ProviderState
import com.tinder.StateMachine

class UnParkingEndCallHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val unParkingState: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.UnParking>
) : Function2<CallState.InProgress.ParkStatus.UnParking, Event.EndCall, StateMachine.Graph.State.TransitionTo<CallState, Any>> {
    override fun invoke(
        it: CallState.InProgress.ParkStatus.UnParking,
        endCall: Event.EndCall
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        val callDetails = provider.callDetails
        // The !! throws when callDetails is null, before any request is made. The request runs on
        // the io scheduler, and its disposable joins the provider's composite, which the Finished
        // enter action disposes.
        provider.createCallRequest(callDetails!!.id)
            .subscribeOn(provider.schedulerProvider.io())
            .subscribe(Functions.EMPTY_ACTION)
            .also { provider.compositeDisposable.add(it) }
        return with(unParkingState) { it.transitionTo(CallState.InProgress.Disconnecting) }
    }
}
