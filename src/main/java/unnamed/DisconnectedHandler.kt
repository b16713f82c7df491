package unnamed

import android.Manifest
import android.os.SystemClock
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event

/**
 * endTime is assigned before getCallDuration runs below. A positive parkStartTime takes
 * precedence; otherwise elapsedRealtime is used, which counts from boot and ignores wall-clock
 * changes. Without RECORD_AUDIO, endTime keeps its previous value.
 */
internal class DisconnectedHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>,
    private val transition: ns1.b<CallState, Event, Any>.a<CallState>,
) : (CallState, Event.Disconnected) -> Any {
    override fun invoke(
        state: CallState,
        disconnected: Event.Disconnected,
    ): Any {
        if (provider.dispatchers.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            provider.endTime = provider.parkStartTime.takeIf { it > 0 } ?: SystemClock.elapsedRealtime()
        }
        return with(transition) {
            state.c(
                CallState.InProgress.Disconnected(
                    callDurationMs = AbstractStateMachineCallingProvider.getCallDuration(provider),
                ),
            )
        }
    }
}
