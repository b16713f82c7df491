/*
 * Returns a copy of the call UI whose parking status is reset to not failed, with cancel and retry
 * bound to showIcon and target; all other fields keep their values.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

class ParkedCallUiUpdate(
    private val showIcon: Boolean,
    private val target: CallActions
) : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(callUi: CallSession.ActiveCallUi) = callUi.run {
        copy(parkingUi = parkingUi.copy(parkingStatusUi =
        parkingUi.parkingStatusUi.copy(hasFailed = false,
            cancel = ActionRunner(showIcon, target),
            retry = SyncOnCondition(showIcon, target)
        )))
    }
}
