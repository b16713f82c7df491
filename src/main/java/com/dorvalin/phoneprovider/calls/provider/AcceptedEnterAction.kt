/*
 * Runs on each entry to Accepted and starts the provider's pre-call work.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState

class AcceptedEnterAction(
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Accepted, Event) -> Unit {

    override fun invoke(
        right: CallState.InProgress.Accepted,
        left: Event
    ) {
        // The entering event is ignored, so the pre-call work starts whichever event led into
        // Accepted.
        AbstractStateMachineCallingProvider.startPreCallWork(provider)
    }
}
