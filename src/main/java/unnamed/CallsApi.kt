/*
 * Declares the backend operations on calls as RxJava types. Single is used where a request returns
 * data, and Completable where an action only succeeds or fails. PagedResource is used for the call
 * lists that load in pages, and several methods add page-number variants that return one page as a
 * plain list.
 */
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
import io.reactivex.Completable
import io.reactivex.Single

interface CallsApi {
    fun getNumbers(): Single<List<com.dorvalin.freshcaller.backend.model.Number>>

    /**
     * The paging defaults are 90 items per page, maxDelayMillis 30 and jitterMillis 60.
     * getRecentCalls and searchCalls use the same defaults.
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

    /**
     * Unlike the other paged methods this one has no defaults, so callers must pass all three
     * paging values.
     */
    fun getCallsForQueue(
        queueId: String,
        limit: Int,
        maxDelayMillis: Int,
        jitterMillis: Int
    ): PagedResource<Call>

    /**
     * page selects a single page. The result is a plain list, not a PagedResource that keeps
     * loading.
     */
    fun filterCalls(filter: CallFilter, page: Int): Single<List<Call>>

    fun getCallsByPage(page: Int): Single<List<Call>>

    fun getCallDetails(id: String): Single<CallDetails>

    fun assignAgent(id: String, agent: AvailableAgent): Completable

    fun transferToAgent(id: String, agent: AvailableAgent): Completable

    fun cancelCall(id: String): Completable

    fun endCall(id: String): Completable

    fun getOutgoingCallInfo(id: String): Single<OutgoingCallInfo>

    /** The user's latest outgoing call. */
    fun getLastOutgoingCall(): Single<Call>

    fun getCallSummary(id: String): Single<CallSummary>

    fun pickUpCall(id: String): Completable

    fun parkCall(id: String, parkInfo: ParkInfo): Completable

    fun getActiveCall(): Single<Call>

    fun updateNotes(id: String, notes: String): Single<UpdateNotesResponse>

    fun setCallNote(id: String, notes: String): Completable

    /**
     * Agents are identified by an Int here, while calls use String ids.
     */
    fun getCallsForAgent(agentId: Int): Single<List<Call>>

    fun getCallHistory(id: String, agentId: Int): Single<List<Call>>

    fun acceptCall(callId: String): Completable
    fun rejectCall(callId: String): Completable
    fun holdCall(callId: String): Completable
    fun resumeCall(callId: String): Completable
    fun getNote(noteId: String): Single<Note>

    fun getToken(): Single<String>

    /**
     * One starred flag applies to every id in the list.
     */
    fun setCallsStarred(ids: List<String>, isStarred: Boolean): Completable

    /**
     * recorded switches recording on or off for the call with this id.
     */
    fun setCallRecording(id: String, recorded: Boolean): Completable

    fun answerCall(id: String): Completable

    fun hangUp(callId: String): Completable

    /** A ringing call the agent turned down (busy). */
    fun ignoreIncomingCall(callId: String): Completable

    /** A ringing call that was not answered in its ringing time. */
    fun unansweredIncomingCall(callId: String): Completable
}
