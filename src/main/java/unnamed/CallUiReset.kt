/*
 * Disposes the controller, then returns the call UI with parking reset to a default ParkingUi and
 * every other field kept.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

internal class CallUiReset(val controller: CallActions) : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        controller.dispose()

        return callUi.copy(
                parkingUi = CallSession.ParkingUi()
        )
    }
}
