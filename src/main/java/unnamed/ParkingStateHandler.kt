/*
 * Handles a Park event on the call state machine in two steps: it first starts an asynchronous
 * park request, then returns the graph transition. The request runs on the provider's io
 * scheduler. Its outcome is not returned here but sent back to the provider as a new Parked or
 * ParkFailure event. The state machine therefore learns the result later, through its own event
 * path.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.tinder.StateMachine
import io.reactivex.disposables.Disposable

// Handles the Park event: starts the park request and moves the call to the Parking state
class ParkingStateHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val transition: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<out CallState>
) : (CallState, AbstractStateMachineCallingProvider.Event.Park) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {
    override fun invoke(state: CallState, event: AbstractStateMachineCallingProvider.Event.Park): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // A null parkInfo is replaced by a default built ParkInfo. onErrorReturn turns a thrown
        // error into a Failure, so errors arrive as ParkFailure, and any other Resource result is
        // ignored.
        provider.callDetails?.let { details ->
            val variances: Disposable = provider.parkCall(details.id, event.parkInfo ?: ParkInfo.Builder().build())
                .onErrorReturn { Resource.Failure(CallParams.IncomingCallParams.EMPTY, it) }
                .subscribeOn(provider.schedulerProvider.io())
                .subscribe { call ->
                    when (call) {
                        is Resource.Success -> provider.sendEvent(AbstractStateMachineCallingProvider.Event.Parked(call.data))
                        is Resource.Failure -> provider.sendEvent(AbstractStateMachineCallingProvider.Event.ParkFailure(call.throwable))
                        else -> Unit
                    }
                }
            // The provider's composite disposable holds the subscription, so disposing it stops
            // delivery of the park result.
            provider.compositeDisposable.add(variances)
        }
        // Without callDetails the state is kept. Otherwise it moves to Parking at once,
        // without waiting for the request; the status stays Loading
        // until then.
        @Suppress("UNCHECKED_CAST")
        return with(this.transition as StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState>) {
            val details = provider.callDetails ?: return state.dontTransition()
            state.transitionTo(
                CallState.InProgress.ParkStatus.Parking(
                    customerName = details.contact.name,
                    result = Resource.Loading(provider.callParams)
                )
            )
        }
    }
}
