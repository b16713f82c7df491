/*
 * Clears a transfer error. It resets the failed-transfer retry on the current UI, then returns a
 * copy whose transferInfoUi has isTransferError set to false, with every other field left as it
 * was.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.session.CallSession
import kotlin.jvm.internal.Lambda

object CallUiResetHandler : Lambda<CallSession.ActiveCallUi>(1),
    Function1<CallSession.ActiveCallUi, CallSession.ActiveCallUi> {
    override fun invoke(current: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        current.transferUi.failedTransferRetry.reset()
        return current.copy(
            transferUi = current.transferUi.copy(
                transferInfoUi = current.transferUi.transferInfoUi.copy(
                    isTransferError = false
                )
            )
        )
    }
}
