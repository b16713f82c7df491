/*
 * Runs whenever the machine enters InProgress.Disconnecting, whatever event caused the entry, and
 * asks the provider to prepareCall; it keeps no state of its own.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import kotlin.Unit
import unnamed.ProviderState

class DisconnectingEnterAction(
    val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallState.InProgress.Disconnecting, AbstractStateMachineCallingProvider.Event) -> Unit {

    override fun invoke(
        from: CallState.InProgress.Disconnecting,
        event: AbstractStateMachineCallingProvider.Event,
    ) {
        provider.prepareCall()
    }
}
