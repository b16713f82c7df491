package unnamed

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.backend.model.CallSummary
import com.dorvalin.freshcaller.backend.model.Note
import com.dorvalin.freshcaller.backend.model.OutgoingCallInfo
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.freshcaller.backend.model.UpdateNotesResponse

/**
 * Call operations; each returns an async result or completion instead of blocking.
 */
interface CallsApi {
    /**
     * Fully qualified so it is not confused with kotlin.Number.
     */
    fun getNumbers(): AsyncResult<List<com.dorvalin.freshcaller.backend.model.Number>>

    /**
     * The three paged queries share defaults of 90, 30 and 60; getCallsForQueue has none, so
     * callers pass all three.
     */
    fun getCallsPaged(
        limit: Int = 90,
        maxDelayMillis: Int = 30,
        jitterMillis: Int = 60
    ): PagedResource<Call>

    fun getRecentCalls(
        limit: Int = 90,
        maxDelayMillis: Int = 30,
        jitterMillis: Int = 60
    ): PagedResource<Call>

    fun searchCalls(
        filter: CallFilter,
        limit: Int = 90,
        maxDelayMillis: Int = 30,
        jitterMillis: Int = 60
    ): PagedResource<Call>

    fun getCallsForQueue(
        queueId: String,
        limit: Int,
        maxDelayMillis: Int,
        jitterMillis: Int
    ): PagedResource<Call>

    /**
     * Page-number variants return one list per call instead of a PagedResource.
     */
    fun filterCalls(filter: CallFilter, page: Int): AsyncResult<List<Call>>

    fun getCallsByPage(page: Int): AsyncResult<List<Call>>

    fun getCallDetails(id: String): AsyncResult<CallDetails>

    fun assignAgent(id: String, agent: AvailableAgent): AsyncCompletion

    fun transferToAgent(id: String, agent: AvailableAgent): AsyncCompletion

    fun cancelCall(id: String): AsyncCompletion

    fun endCall(id: String): AsyncCompletion

    fun getOutgoingCallInfo(id: String): AsyncResult<OutgoingCallInfo>

    fun getCallSummary(id: String): AsyncResult<CallSummary>

    fun pickUpCall(id: String): AsyncCompletion

    fun parkCall(id: String, parkInfo: ParkInfo): AsyncCompletion

    fun getActiveCall(): AsyncResult<Call>

    fun updateNotes(id: String, notes: String): AsyncResult<UpdateNotesResponse>

    fun setCallNote(id: String, notes: String): AsyncCompletion

    fun getCallsForAgent(agentId: Int): AsyncResult<List<Call>>

    fun getCallHistory(id: String, agentId: Int): AsyncResult<List<Call>>

    fun acceptCall(callId: String): AsyncCompletion
    fun rejectCall(callId: String): AsyncCompletion
    fun holdCall(callId: String): AsyncCompletion
    fun resumeCall(callId: String): AsyncCompletion
    fun getNote(noteId: String): AsyncResult<Note>

    fun getToken(): AsyncResult<String>

    /**
     * One request sets the same starred flag on all given ids.
     */
    fun setCallsStarred(ids: List<String>, isStarred: Boolean): AsyncCompletion

    fun setCallRecording(id: String, recorded: Boolean): AsyncCompletion

    fun answerCall(id: String): AsyncCompletion
}
