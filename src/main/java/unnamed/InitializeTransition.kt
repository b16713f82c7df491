package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import kotlin.jvm.internal.Lambda

class InitializeTransition(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val transitionBuilder: ns1.b<CallState, AbstractStateMachineCallingProvider.Event, Any>.a<CallState>
) : Lambda<Any>(2), Function2<CallState, AbstractStateMachineCallingProvider.Event.Initialize, Any> {
    override fun invoke(
        currentState: CallState, initialize: AbstractStateMachineCallingProvider.Event.Initialize
    ): Any {
        // Without audio-recording permission the call goes to MicPermissionNeeded, whatever
        // initialize.accept says.
        if (provider.dispatchers.isGranted("android.permission.RECORD_AUDIO")) {
            return if (initialize.accept) {
                with(transitionBuilder) { currentState.c(CallState.InProgress.Accepted) }
            } else {
                // Not accepted yet: the pre-call work starts, with errors reported to
                // onConnectingError, and the state moves to Connecting.
                val disposable = wt1.b(
                    provider.preCallWork.value.e(
                        provider.schedulerProvider.singleTransformer()
                    ),
                    provider.onConnectingError,
                    ConnectedHandler(provider)
                )
                // Tracked by the provider's compositeDisposable together with its other work.
                provider.compositeDisposable.a(disposable)
                with(transitionBuilder) { currentState.c(CallState.Queued.Connecting) }
            }
        } else {
            return with(transitionBuilder) { currentState.c(CallState.Queued.MicPermissionNeeded) }
        }
    }
}
