/*
 * Handles a cancel-transfer event in the calling state machine. It disposes pending transfer work,
 * sends a cancel request chosen by transfer type when call details exist, and always moves to the
 * call-actions-ready state built from the provider's current flags. Each request runs on the io
 * scheduler, delivers on the ui scheduler and logs every value, and its subscription is kept in
 * the provider's composite disposable, so it is disposed along with that container.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import com.tinder.StateMachine
import io.reactivex.internal.functions.Functions

class CancelTransferHandler(
  private val provider: AbstractStateMachineCallingProvider<ProviderState>,
  private val stateAction: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<out CallState>)
  : (CallState, Event.CancelTransfer) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

  override fun invoke(state: CallState, transfer: Event.CancelTransfer): StateMachine.Graph.State.TransitionTo<CallState, Any> {

    // Clearing first disposes the pending transfer subscriptions, so their results no longer reach
    // their subscribers once the cancel begins.
    provider.transferDisposable.clear()

    // Without call details no request is sent, but the transition below still happens.
    if (provider.callDetails != null) {

      // only the first two transfer types send a cancel request
      when (transfer.type.ordinal) {
        // Ordinal 0 (COLD) cancels the transfer and 1 (WARM) the warm transfer (requestCallback).
        // Reordering the transfer type enum changes which request is sent.
        0 -> {
          val id = provider.callDetails!!.id
          val disposable = provider.cancelCallTransfer(id)
            .subscribeOn(provider.schedulerProvider.io())
            .observeOn(provider.schedulerProvider.ui())
            .doOnNext(LoggingConsumer(3, "Value", ResultLogger.INSTANCE))
            .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING)
          provider.compositeDisposable.add(disposable)
        }
        1 -> {
          val id = provider.callDetails!!.id
          val disposable = provider.requestCallback(id)
            .subscribeOn(provider.schedulerProvider.io())
            .observeOn(provider.schedulerProvider.ui())
            .doOnNext(LoggingConsumer(3, "Value", ResultLogger.INSTANCE))
            .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING)
          provider.compositeDisposable.add(disposable)
        }
      }

    }

    // The builder is cast to its invariant form so that transitionTo can target CallState; the
    // next state carries callDetails even when it is null.
    @Suppress("UNCHECKED_CAST")
    return with(stateAction as StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState>) {
      state.transitionTo(CallState.InProgress.CallActionsReady(provider.callDetails, provider.isStarted, provider.isParked, provider.isTransferring))
    }
  }
}
