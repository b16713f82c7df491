package unnamed

import android.app.Activity
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession

/**
 * Per-call actions take a callId and return the call's IncomingCallParams through c71.
 */
interface CallManager {
    fun incomingCalls(): c71<List<CallParams.IncomingCallParams>>
    fun callPairs(): c71<Map<CallParams, CallParams>>
    fun updateCallState(callParams: CallParams, currentState: CallState)
    fun currentCall(): c71<CallParams.IncomingCallParams>
    /**
     * Counts are read once, not observed.
     */
    fun activeCallCount(): Int
    fun pendingCallCount(): Int
    fun activeCallRecords(): c71<List<CallRecord>>
    fun heldCallRecords(): c71<List<CallRecord>>
    fun addIncomingCall(callParams: CallParams.IncomingCallParams)
    fun removeCall(reason: CallParams)
    fun startCall(params: CallParams, activity: Activity)
    fun answerCall(callId: String): c71<CallParams.IncomingCallParams>
    fun rejectCall(callId: String): c71<CallParams.IncomingCallParams>
    fun holdCall(callId: String): c71<CallParams.IncomingCallParams>
    fun resumeCall(callId: String): c71<CallParams.IncomingCallParams>
    fun muteCall(callId: String): c71<CallParams.IncomingCallParams>
    fun unmuteCall(callId: String): c71<CallParams.IncomingCallParams>
    fun endCall(callId: String): c71<CallParams.IncomingCallParams>
    fun transferCall(callId: String): c71<CallParams.IncomingCallParams>
    fun updateCallUi(state: CallUiState, callParams: CallParams.IncomingCallParams)
    fun attachActivity(activity: Activity)
    fun setAvailability(availabilityStatus: Agent.AvailabilityStatus)
    fun callActions(): c71<CallSession.Action.CallAction>
    fun finishCall(callParams: CallParams)
    fun release()

    companion object {
        // Prefixing with the fully qualified interface name keeps this extra key from clashing
        // with others.
        val EXTRA_CALL_PARAMS_KEY = CallManager::class.java.name + ".EXTRA_CALL_PARAMS"
    }
}
