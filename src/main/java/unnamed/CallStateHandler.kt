/*
 * Reacts to a provider state by branching on call direction, which is derived from whether
 * callParams is incoming. For warm_transfer incoming calls it resets the started and transferring
 * flags and subscribes to the transfer status flow on the I/O scheduler, delivering results on the
 * main scheduler. For agent_conference it marks the call parked, and every incoming call then
 * sends Ringing. Outgoing calls start pre-call work instead, and the state argument itself is
 * never read.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import io.reactivex.internal.functions.Functions
import kotlin.jvm.internal.Lambda

class CallStateHandler(val provider: AbstractStateMachineCallingProvider<ProviderState>) : Lambda<Unit>(1), Function1<ProviderState, Unit> {
    override fun invoke(state: ProviderState) {
        when (if (provider.callParams is CallParams.IncomingCallParams) CallParams.CallDirection.Incoming else CallParams.CallDirection.Outgoing) {
            CallParams.CallDirection.Incoming -> {
                if ((provider.callParams as CallParams.IncomingCallParams).type == "warm_transfer") {
                    provider.isStarted = false
                    provider.isTransferring = false
                    val startedFlowDisposable = provider.getTransferStatusFlow()
                        .subscribeOn(provider.schedulerProvider.getIoScheduler())
                        .observeOn(provider.schedulerProvider.getMainScheduler())
                        .subscribe(CallingProviderHandler<CallParams.IncomingCallParams, Any>(provider, 0), Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION, Functions.emptyConsumer())
                    // Adding the subscription to the provider's compositeDisposable ties its
                    // lifetime to the provider's other subscriptions.
                    provider.compositeDisposable.add(startedFlowDisposable)
                }
                if ((provider.callParams as CallParams.IncomingCallParams).type == "agent_conference") {
                    provider.isParked = true
                    provider.isTransferring = false
                }
                // Ringing is sent for every incoming type, after any type-specific flags are set.
                provider.sendEvent(AbstractStateMachineCallingProvider.Event.Ringing)
            }
            CallParams.CallDirection.Outgoing -> AbstractStateMachineCallingProvider.startPreCallWork(provider)
        }
    }
}
