package unnamed

import android.os.SystemClock
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider

/**
 * Turns the voice engine's connection results into events: true when the call connects (the start
 * time is recorded first, once), false when it disconnects.
 */
class CallResultHandler(
    private val provider: AbstractStateMachineCallingProvider<*>
) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (connected) {
            if (provider.startTime == 0L) {
                provider.startTime = SystemClock.elapsedRealtime()
            }
            provider.sendEvent(AbstractStateMachineCallingProvider.Event.Connected)
        } else {
            provider.sendEvent(AbstractStateMachineCallingProvider.Event.Disconnected)
        }
    }
}
