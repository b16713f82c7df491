/*
 * Declares the call-handling contract that screens use. It offers streams of pending, active and
 * displayed calls, per-call event streams and commands to start, reject, dismiss and submit calls.
 * Callers observe state through Observables and push changes through updateCallState and
 * handleCallEvent.
 */
package unnamed

import android.app.Activity
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.phoneprovider.calls.data.CallState
import io.reactivex.Observable

interface CallManager {
    fun pendingIncomingCalls(): Observable<List<CallParams.IncomingCallParams>>
    fun callMappings(): Observable<Map<CallParams, CallParams>>
    fun updateCallState(callParams: CallParams, currentState: CallState)
    fun ignoreEvents(): Observable<CallParams.IncomingCallParams>
    fun callCount(): Int
    fun queuedIncomingCallCount(): Int
    fun activeCalls(): Observable<List<CallRecord>>
    fun displayedCalls(): Observable<List<CallRecord>>
    fun rejectCall(callParams: CallParams.IncomingCallParams)
    fun dismissCall(callParams: CallParams)
    fun startCall(callParams: CallParams, activity: Activity?)
    /**
     * Each per-call event stream from here down is selected by a call id and emits
     * IncomingCallParams.
     */
    fun parkedEvents(callId: String): Observable<CallParams.IncomingCallParams>
    fun unparkedEvents(callId: String): Observable<CallParams.IncomingCallParams>
    fun parkFailedEvents(callId: String): Observable<CallParams.IncomingCallParams>
    fun customerConnectedEvents(callId: String): Observable<CallParams.IncomingCallParams>
    fun customerCallCompletedEvents(callId: String): Observable<CallParams.IncomingCallParams>
    fun transferAcceptedEvents(callId: String): Observable<CallParams.IncomingCallParams>
    fun transferUnavailableEvents(callId: String): Observable<CallParams.IncomingCallParams>
    fun transferResumeEvents(callId: String): Observable<CallParams.IncomingCallParams>
    fun handleCallEvent(callEvent: CallEvent, callParams: CallParams.IncomingCallParams)
    fun showCallScreen(activity: Activity?)
    fun onAvailabilityStatusChanged(availabilityStatus: Agent.AvailabilityStatus)
    fun updates(): Observable<*>
    fun submitCall(callParams: CallParams)
    fun syncAvailability()

    /** The state of the call whose state changed last; replays the latest. */
    fun observeCallState(): Observable<CallState>

    /** Seconds the current call has been in progress, each second; 0 while no call is in progress. */
    fun observeTimer(): Observable<Long>

    companion object {
        // The key string is the interface's fully qualified class name followed by
        // .EXTRA_CALL_PARAMS.
        val EXTRA_CALL_PARAMS_KEY = CallManager::class.java.name + ".EXTRA_CALL_PARAMS"
    }
}
