package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine

/**
 * Handles the CancelTransfer event. It always ends in CallActionsReady, whether or not a cancel
 * request was sent.
 */
class CancelTransferHandler(
  private val provider: AbstractStateMachineCallingProvider<ProviderState>,
  private val stateAction: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState>)
  : (CallState, Event.CancelTransfer) -> Any {

  override fun invoke(state: CallState, transfer: Event.CancelTransfer): Any {

    provider.transferDisposable.d()

    // Without callDetails no request is sent, but the transition below still happens.
    if (provider.callDetails != null) {

      // only the first two transfer types send a cancel request
      when (transfer.type.ordinal) {
        // Ordinal 0 calls cancelTransfer and 1 calls cancelColdTransfer. Reordering the transfer
        // type enum changes which request is sent.
        0 -> {
          val id = provider.callDetails!!.id
          val disposable = provider.cancelTransfer(id)
            .V(CancelTransferResultMapper(provider, 0))
            .U(provider.schedulers.io())
            .H(provider.schedulers.ui())
            .s(CancelTransferLogger(3, "Value", CancelTransferValueHandler), qi0.d, qi0.c, qi0.c)
            .R()
          provider.compositeDisposable.a(disposable)
        }
        1 -> {
          val id = provider.callDetails!!.id
          val disposable = provider.cancelColdTransfer(id)
            .V(ColdTransferResultMapper(provider, 16))
            .U(provider.schedulers.io())
            .H(provider.schedulers.ui())
            .s(ColdTransferLogger(3, "Value", ColdTransferValueHandler), qi0.d, qi0.c, qi0.c)
            .R()
          provider.compositeDisposable.a(disposable)
        }
      }

    }

    return with(stateAction) {
      // Built from the provider fields as they are at this call. callDetails may be null here.
      state.transitionTo(CallState.InProgress.CallActionsReady(provider.callDetails, provider.isStarted, provider.isParked, provider.isTransferring))
    }
  }
}
