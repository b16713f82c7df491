/*
 * Switches the call UI to queue-transfer selection. It hides the transfer panel, shows the
 * selection panel, resets the transfer info, and sets the type to QUEUE. All other fields are
 * copied unchanged.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession

internal object TransferQueueUi : Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(callUi: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        return callUi.copy(
                transferUi = callUi.transferUi.copy(
                        visibility = CallSession.Visibility.NOT_VISIBILE,
                        transferSelectionUi = callUi.transferUi.transferSelectionUi.copy(
                                visibility = CallSession.Visibility.VISIBILE
                        ),
                        transferInfoUi = CallSession.TransferInfoUi(),
                        transferType = CallState.InProgress.Transfer.TransferType.QUEUE
                )
        )
    }
}
