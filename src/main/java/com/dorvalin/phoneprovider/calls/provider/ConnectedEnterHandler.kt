/*
 * Runs on each entry into Connected and starts the provider's call-details subscription through
 * the static subscribeCallDetails helper; neither the state nor the event is read.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState

class ConnectedEnterHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : Function2<CallState.InProgress.Connected, Event, Unit> {

    override fun invoke(connected: CallState.InProgress.Connected, event: Event) {
        AbstractStateMachineCallingProvider.subscribeCallDetails(provider)
    }

}
