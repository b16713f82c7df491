/*
 * Runs when a call reaches Finished: it logs the provider's state history, then disposes every
 * subscription the provider collected.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import timber.log.Timber

class FinishedEnterHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : Function2<CallState.Done.Finished, Event, Unit> {
    override fun invoke(it: CallState.Done.Finished, event: Event) {
        // Items are logged by class simple name, so a queue holding Accepted then Connected
        // objects logs "Accepted -> Connected".
        Timber.d(
            "Call state log: %s",
            provider.stateQueue.joinToString(
                separator = " -> "
            ) { item -> item.javaClass.simpleName })
        provider.compositeDisposable.dispose()
    }
}
