/*
 * On entering Disconnected, disposes the provider's transfer and parking subscriptions, then sends
 * the next event itself.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState

class DisconnectedEnterAction(
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Disconnected, Event) -> Unit {

    override fun invoke(
        right: CallState.InProgress.Disconnected,
        left: Event
    ) {
        provider.transferDisposable.dispose()
        provider.parkingDisposable.dispose()

        // Without callDetails, Finish takes the call straight to Done.Finished; with them,
        // PostCallStart leads to the PostCall state.
        if (provider.callDetails == null) {
            provider.sendEvent(Event.Finish)
        } else {
            provider.sendEvent(Event.PostCallStart)
        }
    }
}
