/*
 * Computes the next active-call UI from a transfer status. Loading shows the waiting panel with
 * the target. A successful transfer resets the transfer panels and shows a success message. A
 * failed one shows a failure message and may re-run the transfer. Any other result returns the UI
 * unchanged. Each branch builds copies rather than editing callUi. The failure path schedules work
 * and calls transferCallback, and the queue-style success path posts to the event bus, so invoking
 * this has side effects.
 */
package unnamed

import com.dorvalin.freshcaller.R
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType.COLD
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType.NONE
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType.QUEUE
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType.WARM
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferredEntity
import com.dorvalin.phoneprovider.calls.session.CallSession.ActiveCallUi
import com.dorvalin.phoneprovider.calls.session.CallSession.TransferInfoUi
import com.dorvalin.phoneprovider.calls.session.CallSession.TransferSelectionUi
import com.dorvalin.phoneprovider.calls.session.CallSession.TransferWaitingUi
import com.dorvalin.phoneprovider.calls.session.CallSession.Visibility.DISABLED
import com.dorvalin.phoneprovider.calls.session.CallSession.Visibility.NOT_VISIBILE
import com.dorvalin.phoneprovider.calls.session.CallSession.Visibility.VISIBILE
import timber.log.Timber

class TransferStateUpdate(
    private val transferringStatus: CallState.InProgress.Transfer.TransferringStatus,
    private val application: CallSessionImpl,
    private val transferCallback: CallActions
) : Function1<ActiveCallUi, ActiveCallUi> {

    override fun invoke(callUi: ActiveCallUi): ActiveCallUi {
        // The branch follows the status result, while the message chosen inside it follows the
        // transfer type already stored in callUi.
        return when (val result = transferringStatus.result) {
            is Resource.Success -> {
                // result.data is true when the transfer completed and false when it failed; both
                // cases arrive as Success.
                if (result.data) {
                    // transfer successful
                    val transferInfoUi = when (callUi.transferUi.transferType) {
                        COLD -> {
                            val infoText = application.application.getString( R.string.calls_transferred_to,
                                transferringStatus.transferredEntity.entityName)
                            TransferInfoUi(infoText, isSuccessfulTransfer = true)
                        }
                        WARM -> {
                            val infoText = application.application.getString(
                                R.string.warm_transfer_info_text,
                                callUi.callDetailsUI.callerName,
                                transferringStatus.transferredEntity.entityName
                            )
                            TransferInfoUi(infoText, isSuccessfulTransfer = true)
                        }
                        else -> {
                            val entityResource = callUi.transferUi.transferWaitingUi.transferredEntity.entityName
                            application.eventBus.post(QueueTransferResult(entityResource))
                            TransferInfoUi("", isSuccessfulTransfer = true, showAlertInfo = false)
                        }
                    }
                    // After success, the selection panel is reset and the waiting panel is hidden.
                    // It holds an empty placeholder entity of type NONE.
                    val transferSelectionUi = TransferSelectionUi()
                    val transferredEntity = TransferredEntity("", 4, NONE)
                    val transferWaitingUi = TransferWaitingUi(
                        visibility = NOT_VISIBILE,
                        userName = "",
                        transferredEntity = transferredEntity
                    )
                    val transferUi = callUi.transferUi.copy(
                        transferSelectionUi = transferSelectionUi,
                        transferWaitingUi = transferWaitingUi,
                        transferInfoUi = transferInfoUi
                    )
                    // Recording visibility is kept unless the transfer was WARM, in which case it
                    // becomes NOT_VISIBILE.
                    val callRecordingUI = callUi.callRecordingUI.copy(
                        visibility = when {
                            callUi.transferUi.transferType != WARM -> callUi.callRecordingUI.visibility
                            else -> NOT_VISIBILE
                        }
                    )
                    // Buttons and background return and hold is cleared. The hold, transfer,
                    // notes, more and parked actions are all disabled.
                    val activeCallActions = callUi.activeCallActions.copy(
                        buttons = VISIBILE,
                        background = VISIBILE,
                        hold = false,
                        holdVisibility = DISABLED,
                        transferVisibility = DISABLED,
                        notesButtonVisibility = DISABLED,
                        moreButtonVisibility = DISABLED,
                        parkedButtonVisibility = DISABLED
                    )
                    callUi.copy(
                        transferUi = transferUi,
                        callRecordingUI = callRecordingUI,
                        activeCallActions = activeCallActions,
                        fab = true
                    )
                } else {
                    // Failure branch: the IO scheduler receives a FailedTransferTask built with
                    // mode 1, before the UI is rebuilt.
                    Timber.d("Transfer failed ${callUi.transferUi}")
                    // transfer failed
                    application.schedulerProvider.getIoScheduler().b(FailedTransferTask(application, 1))
                    val transferStaus = callUi.transferUi.transferType
                    // Any non-null type other than QUEUE, such as COLD or WARM, is handed back to
                    // executeTransfer. QUEUE and null are not.
                    if (transferStaus != null && transferStaus != QUEUE) {
                        transferCallback.executeTransfer(transferStaus)
                    }

                    val transferInfoUi = when (callUi.transferUi.transferType) {
                        COLD -> {
                            val infoText = application.application.getString(R.string.cold_transfer_failed_info)
                            TransferInfoUi(infoText, showAlertInfo = true)
                        }
                        WARM -> {
                            // A WARM failure reported after the info was already marked successful
                            // shows the customer-connected text without an alert. Otherwise the
                            // warm-failure alert is shown.
                            if (callUi.transferUi.transferInfoUi.isSuccessfulTransfer) {
                                val infoText = application.application.getString(R.string.customer_connected)
                                TransferInfoUi(infoText)
                            } else {
                                val infoText = application.application.getString(R.string.warm_transfer_failed_info)
                                TransferInfoUi(infoText, showAlertInfo = true)
                            }
                        }
                        else -> {
                            // Every type other than COLD and WARM uses the queue failure alert,
                            // naming the entity stored in the waiting panel.
                            val entityResource = callUi.transferUi.transferWaitingUi.transferredEntity.entityName
                            val infoText = application.application.getString(R.string.queue_transfer_failed_alert_desc, entityResource)
                            TransferInfoUi(infoText, showAlertInfo = true)
                        }
                    }

                    // Only a QUEUE failure hides the waiting panel; other types keep its current
                    // visibility, and the selection panel is left as it was.
                    val transferUi = callUi.transferUi.copy(
                        transferWaitingUi = callUi.transferUi.transferWaitingUi.copy(
                            visibility = when (callUi.transferUi.transferType) {
                                QUEUE -> NOT_VISIBILE
                                else -> callUi.transferUi.transferWaitingUi.visibility
                            }
                        ),
                        transferInfoUi = transferInfoUi
                    )
                    // Unlike the success path, this restores only buttons and background and
                    // clears hold. Each per-action visibility stays as it was.
                    val activeCallActions = callUi.activeCallActions.copy(
                        buttons = VISIBILE,
                        background = VISIBILE,
                        hold = false
                    )
                    // The fab is shown again on both success and failure.
                    callUi.copy(
                        transferUi = transferUi,
                        activeCallActions = activeCallActions,
                        fab = true
                    )
                }
            }
            is Resource.Loading -> {
                // While loading, the selection panel is reset and the waiting panel is made
                // visible. It shows the user name and target entity taken from the status.
                val transferUi = callUi.transferUi.copy(
                    transferSelectionUi = TransferSelectionUi(),
                    transferWaitingUi = callUi.transferUi.transferWaitingUi.copy(
                        userName = transferringStatus.userName,
                        transferredEntity = transferringStatus.transferredEntity,
                        visibility = VISIBILE
                    )
                )
                callUi.copy(
                    transferUi = transferUi
                )
            }
            else -> callUi
        }
    }
}
