package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider

// Handles the Park event: starts the park request and moves the call to the Parking state
class ParkingStateHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val transition: StateMachine.Builder<CallState, AbstractStateMachineCallingProvider.Event, Any>.Transition<CallState>
) : BinaryFunction<CallState, AbstractStateMachineCallingProvider.Event.Park, Any?> {
    override fun invoke(state: CallState, event: AbstractStateMachineCallingProvider.Event.Park): Any? {
        // The park request is sent only when callDetails is set; an error is mapped to
        // ActionMapper.FAILED_ERROR, which then becomes callDetails.
        provider.callDetails?.let { details ->
            val variances: Variances = provider.parkCall(details.id, event.parkInfo)
                .onErrorReturnItem(ActionMapper.FAILED_ERROR)
                .subscribeOn(provider.schedulerProvider.io())
                .subscribe { call ->
                    provider.callDetails = call
                }
            // Tracked so this subscription is disposed along with the provider's composite.
            provider.compositeDisposable.add(variances)
        }
        // Moves to Parking at once, without waiting for the request; the status stays Loading
        // until then.
        return with(this.transition) {
            state.process(
                CallState.InProgress.ParkStatus.Parking(
                    slotName = provider.callDetails!!.contact.name,
                    statusDetail = Resource.Loading(provider.currentCallParams())
                )
            )
        }
    }
}
