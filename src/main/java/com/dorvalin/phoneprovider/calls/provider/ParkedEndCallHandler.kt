package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.Actions
import unnamed.CallbackObserver
import unnamed.ProviderState
import com.tinder.StateMachine

class ParkedEndCallHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val state: StateMachine.Builder<CallState, Event, Any?>.Transition<CallState.InProgress.Parked>
) : (CallState.InProgress.Parked, Event.EndCall) -> CallState {

    override fun invoke(
        right: CallState.InProgress.Parked,
        left: Event.EndCall
    ): CallState {
        // Throws if callDetails is null. The request runs on the io scheduler, and the state does
        // not wait for it to complete.
        val completable = provider.handleCallRequest(provider.callDetails!!.id)
            .subscribeOn(provider.schedulerProvider.io())
        val observer = CallbackObserver(Actions.DEFAULT)
        completable.subscribe(observer)
        // Adding the observer to parkingDisposable lets DisconnectedEnterAction dispose it if the
        // call drops before the request completes.
        provider.parkingDisposable.add(observer)

        // The move to Disconnecting happens at once, while the request is still running.
        return state.transitionTo(right, CallState.InProgress.Disconnecting)
    }
}
