package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState

/**
 * Ignored is not meant to last: entering it tells the backend and queues Finish, which
 * IgnoredFinishHandler turns into Finished.
 */
class IgnoredEnterHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : Function2<CallState.Done.Ignored, Event, Unit> {
    override fun invoke(it: CallState.Done.Ignored, event: Event) {
        provider.ignoreIncomingCall(it.type)
        provider.sendEvent(Event.Finish)
    }
}
