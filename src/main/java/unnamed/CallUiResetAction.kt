/*
 * Returns a copy of the active call UI whose transfer info is reset to a fresh default, leaving
 * everything else unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession

object CallUiResetAction : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    public override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        return callUi.copy(
            transferUi = callUi.transferUi.copy(transferInfoUi = CallSession.TransferInfoUi())
        )
    }
}
