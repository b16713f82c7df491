/*
 * Turns a call push payload into IncomingCallParams and a CallEvent, and passes both to
 * CallManager. Required fields are read with getString, so a missing key throws a JSONException
 * before anything is dispatched. Optional fields fall back to defaults. The notification type
 * decides both the call type stored in the params and which event is raised. An unknown type
 * throws instead of being ignored.
 */
package unnamed

import android.app.Application
import com.dorvalin.freshcaller.backend.model.Number.RecordType
import com.dorvalin.phoneprovider.calls.session.CallSession
import javax.inject.Inject
import org.json.JSONObject
import timber.log.Timber

class CallNotificationHandler @Inject constructor(
    private val callManager: CallManager,
    val application: Application,
    val eventBus: EventBus,
    private val callSession: CallSession,
    val logCollector: LogCollector,
    val agentRepository: AgentRepository
) {

    fun handleCallNotification(json: JSONObject, notificationType: String) {
        Timber.d("Call Notification type : $notificationType")
        val fromNumber = json.getString("from")
        val callId = json.getString("call_id")
        val notificationUserId = json.getString("user_id")
        // The literal text "null", in any case, becomes an empty flow name.
        val flowName = json.getString("flow_name").let { flowType ->
            if (flowType.toLowerCase() == "null") {
                ""
            } else {
                flowType
            }
        }
        // A missing record_type falls back to the value of DO_NOT_RECORD, which fromValue then
        // maps back.
        val recordType = RecordType.fromValue(json.optInt("record_type", RecordType.DO_NOT_RECORD.value))
        val sourceAgentName = json.optString("source_agent_name", "")
        val callerName = json.getString("caller_name")
        // The creation time must match the ISO formatter from DateUtils2; a parse failure throws
        // here.
        val createdAt = DateUtils2.isoFormatter().parse(json.getString("created_at"))
        val ringingTime = json.getString("ringing_time")
        val numberName = json.getString("to_number_display_name")
        val contactId = json.getString("contact_id")
        val toNumber = json.getString("to")
        val callBack = json.optBoolean("callback_call", false)
        val category = json.optString("category", "")
        val callBackRequestedAt = json.optString("requested_at", "")
        // ringing_time arrives as a string. Text that is not an integer throws
        // NumberFormatException.
        val ringingSeconds = ringingTime.toInt()
        // Incoming and park/unpark notifications belong to the agent's leg of the call
        val callType = when (notificationType) {
            "incoming", "call_parked", "call_unparked" -> "agent_leg"
            else -> notificationType
        }
        val incomingCallParams = CallParams.IncomingCallParams(
            fromNumber,
            callId,
            notificationUserId,
            flowName,
            recordType,
            sourceAgentName,
            callerName,
            createdAt,
            ringingSeconds,
            numberName,
            contactId,
            callType,
            toNumber,
            callBack,
            category,
            callBackRequestedAt
        )
        Timber.d("Incoming call params : $incomingCallParams")

        // A missing user id is only logged with the full payload, pretty-printed with an indent of
        // 4. Processing continues.
        val userId = incomingCallParams.userId
        if (userId.isNullOrEmpty()) {
            Timber.d("Received null or empty user id in notification. Call id : ${incomingCallParams.callId} Json payload : ${json.toString(4)}")
        }
        // Several types share one event. For example "transfer" gives CallEvent.Incoming with
        // callType "transfer", while "call_parked" gives CallParked with callType "agent_leg".
        val callEvent = when (notificationType) {
            "accepted" -> CallEvent.Accepted
            "call_park_failed" -> CallEvent.CallParkFailed
            "warm_transfer_resume" -> CallEvent.WarmTransferResume
            "cancel" -> CallEvent.Cancel
            "warm_transfer_unavailable" -> CallEvent.TransferUnavailable
            "transfer_unavailable" -> CallEvent.TransferUnavailable
            "call_parked" -> CallEvent.CallParked
            "call_unparked" -> CallEvent.CallUnparked
            "incoming" -> CallEvent.Incoming
            "agent_conference" -> CallEvent.Incoming
            "customer_connected" -> CallEvent.CustomerConnected
            "transfer" -> CallEvent.Incoming
            "warm_transfer_accepted" -> CallEvent.TransferAccepted
            "transfer_accepted" -> CallEvent.TransferAccepted
            "transfer_resume" -> CallEvent.TransferResume
            "customer_call_completed" -> CallEvent.CustomerCallCompleted
            "ignored" -> CallEvent.Ignored
            "warm_transfer" -> CallEvent.Incoming
            else -> throw IllegalArgumentException("Invalid call notification type : $notificationType")
        }
        // Runs only after a known type maps to an event, so an invalid type never reaches the call
        // manager.
        callManager.handleCallEvent(callEvent, incomingCallParams)
    }
}
