/*
 * Resets parking on the session, then returns the UI with a fresh default ParkingUi. All other
 * fields are copied unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class ResetTransferUiAction(val session: CallActions): Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(ui: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        session.resetParking()
        return ui.copy(parkingUi = CallSession.ParkingUi())
    }
}
