package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import unnamed.ProviderState
import com.tinder.StateMachine

class ParkedEndCallHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.Parked>
) : (CallState.InProgress.Parked, Event.EndCall) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        right: CallState.InProgress.Parked,
        left: Event.EndCall
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // Throws if callDetails is null. The request runs on the io scheduler, and the state does
        // not wait for it to complete. It is not held in parkingDisposable: the Disconnected state
        // this transition leads to disposes that at once, which cancelled the request before it ran.
        val completable = provider.createCallRequest(provider.callDetails!!.id)
            .subscribeOn(provider.schedulerProvider.io())
        val observer = CallbackCompletableObserver(Functions.EMPTY_ACTION)
        completable.subscribe(observer)

        // The move to Disconnecting happens at once, while the request is still running.
        return with(state) { right.transitionTo(CallState.InProgress.Disconnecting) }
    }
}
