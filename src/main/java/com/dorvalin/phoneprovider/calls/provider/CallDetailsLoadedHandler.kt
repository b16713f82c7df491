package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.CallActionsReady
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import unnamed.ProviderState
import unnamed.ns1

/**
 * Handles CallDetailsLoaded while in CallActionsReady by building a fresh CallActionsReady.
 */
class CallDetailsLoadedHandler(
        private val transitionBuilder: ns1.b<CallState, Event, Any>.a<CallActionsReady>,
        private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (CallActionsReady, Event.CallDetailsLoaded) -> Any {
    override fun invoke(ready: CallActionsReady, loaded: Event.CallDetailsLoaded): Any {
        return with(transitionBuilder) {
            // Details and queue-transfer support carry over from the current state; started and
            // parked flags are read from the provider when the event arrives.
            ready.c(
                CallActionsReady(
                    ready.callDetails,
                    provider.isStarted,
                    provider.isParked,
                    ready.isQueueTransferSupported
                )
            )
        }
    }
}
