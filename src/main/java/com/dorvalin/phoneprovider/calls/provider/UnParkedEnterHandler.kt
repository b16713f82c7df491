/*
 * Runs on each entry into UnParked and starts the provider's call-details subscription; the state
 * then waits for a CallDetailsLoaded event, which moves it to CallActionsReady.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState

class UnParkedEnterHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : Function2<CallState.InProgress.UnParked, Event, Unit> {
    override fun invoke(parked: CallState.InProgress.UnParked, event: Event) {
        AbstractStateMachineCallingProvider.subscribeCallDetails(provider)
    }
}
