/*
 * Chooses the state an Initialize event moves the call to. If provider.dispatchers does not match
 * the record-audio permission, the state becomes Queued.MicPermissionNeeded. If it matches, an
 * accepted Initialize goes straight to InProgress.Accepted. Otherwise, pre-call work is started
 * and the state becomes Queued.Connecting.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.tinder.StateMachine
import io.reactivex.rxkotlin.subscribeBy
import kotlin.jvm.internal.Lambda

class InitializeTransition(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val transitionBuilder: StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<out CallState>
) : Lambda<StateMachine.Graph.State.TransitionTo<CallState, Any>>(2), Function2<CallState, AbstractStateMachineCallingProvider.Event.Initialize, StateMachine.Graph.State.TransitionTo<CallState, Any>> {
    override fun invoke(
        currentState: CallState, initialize: AbstractStateMachineCallingProvider.Event.Initialize
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {
        // The unchecked cast drops the builder's out projection, so that transitionTo can be
        // called on the current state.
        @Suppress("UNCHECKED_CAST")
        val transitionBuilder = transitionBuilder as StateMachine.GraphBuilder<CallState, AbstractStateMachineCallingProvider.Event, Any>.StateDefinitionBuilder<CallState>
        if (provider.dispatchers.matchesAny("android.permission.RECORD_AUDIO")) {
            return if (initialize.accept) {
                with(transitionBuilder) { currentState.transitionTo(CallState.InProgress.Accepted) }
            } else {
                // The pre-call work runs through the io-to-UI schedulers. Errors go to onCallError
                // and success goes to CallStateHandler. The Connecting state below is returned at
                // once, without waiting for that work to finish.
                val disposable = provider.preCallWorkWrapper.compose(
                        provider.schedulerProvider.ioToUiSingleSchedulers()
                    ).subscribeBy(
                    provider.onCallError,
                    CallStateHandler(provider)
                )
                // Keeps the subscription in the provider's composite, so the provider can dispose
                // it with its other subscriptions.
                provider.compositeDisposable.add(disposable)
                with(transitionBuilder) { currentState.transitionTo(CallState.Queued.Connecting) }
            }
        } else {
            return with(transitionBuilder) { currentState.transitionTo(CallState.Queued.MicPermissionNeeded) }
        }
    }
}
