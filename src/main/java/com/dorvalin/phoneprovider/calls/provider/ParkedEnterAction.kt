/*
 * On entry to Parked, subscribes to the provider's ticker on the io scheduler and, on the main
 * thread, sends each emitted value back into the machine as an ElapsedTime event.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import kotlin.Unit
import unnamed.ProviderState

/**
 * Starts the ticker that runs while the call is parked
 */
class ParkedEnterAction(val provider: AbstractStateMachineCallingProvider<ProviderState>) : (CallState.InProgress.Parked, AbstractStateMachineCallingProvider.Event) -> Unit {

    override fun invoke(parked: CallState.InProgress.Parked, event: AbstractStateMachineCallingProvider.Event) {
        // The subscription is added to compositeDisposable, not to parkingDisposable, so
        // CancelParkingHandler's clear does not stop it.
        provider.compositeDisposable.add(
            provider.getTicker()
                .subscribeOn(provider.schedulerProvider.io())
                .observeOn(provider.schedulerProvider.mainThread())
                .subscribe { provider.sendEvent(AbstractStateMachineCallingProvider.Event.ElapsedTime(it)) })
    }
}
