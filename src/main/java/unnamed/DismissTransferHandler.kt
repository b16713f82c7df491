package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider

internal class DismissTransferHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val transition: StateMachine.Builder<CallState, AbstractStateMachineCallingProvider.Event, Any>.Transition<CallState>
) : BinaryFunction<CallState, AbstractStateMachineCallingProvider.Event.DismissTransfer, Any> {
    override operator fun invoke(state: CallState, transfer: AbstractStateMachineCallingProvider.Event.DismissTransfer): Any {
        // The transfer work is disposed of before the state change, so none of it keeps running
        // once the call returns to the actions-ready state.
        provider.transferDisposable.dispose()

        return with(transition) {
            // The new state is built from the provider's current call details and its started,
            // parked and transferring flags.
            state.transitionTo(CallState.InProgress.CallActionsReady(
                    provider.callDetails,
                    provider.isStarted,
                    provider.isParked,
                    provider.isTransferring))
        }
    }
}
