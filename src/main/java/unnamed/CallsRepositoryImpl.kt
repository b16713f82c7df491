/*
 * Implements CallsApi over Melbevia. Each one-shot call wraps a Melbevia function that takes ok
 * and error callbacks in melbeviaCommand (a Completable) or in melbeviaRequest (a Single typed by
 * the model's ADAPTER), then unwraps the reply and logs through Timber. Paged lists come from one
 * of four injected data-source factories with the same PagedList config. They are returned as a
 * PagedResource that holds the current source's load state and two control lambdas. doOnError only
 * logs, so failures still reach subscribers. Several operations fail at once with
 * UnsupportedOperationException.
 */
package unnamed

import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.backend.model.CallSummary
import com.dorvalin.freshcaller.backend.model.IgnoreCalls
import com.dorvalin.freshcaller.backend.model.Calls
import com.dorvalin.freshcaller.backend.model.Note
import com.dorvalin.freshcaller.backend.model.Numbers
import com.dorvalin.freshcaller.backend.model.OutgoingCallInfo
import com.dorvalin.freshcaller.backend.model.ParkInfo
import com.dorvalin.freshcaller.backend.model.TokenResponse
import com.dorvalin.freshcaller.backend.model.UpdateNotesResponse
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import melbevia.Melbevia
import timber.log.Timber

/**
 * eventBus goes to every melbevia helper. Each factory backs one listing: myCalls for
 * getMyCallsPaged, allCalls for getCallsPaged, filteredAllCalls for getFilteredCallsPaged and
 * searchAllCalls for getCallsForQueue.
 */
class CallsRepositoryImpl @Inject constructor(
    val eventBus: EventBus,
    val myCallsDataSourceFactory: CallsDataSourceFactory2,
    val allCallsDataSourceFactory: RecentCallsDataSourceFactory,
    val filteredAllCallsDataSourceFactory: CallsDataSourceFactory,
    val searchAllCallsDataSourceFactory: SearchCallsDataSourceFactory
) : CallsApi {


  /**
   * Starts a transfer through initiateTransfer, passing agent.encode() as the target.
   */
  override fun assignAgent(callId: String, agent: AvailableAgent): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.initiateTransfer(callId, agent.encode(), ok, error) }
      .doOnError { Timber.e(it, "Assigning call $callId to agent ${agent.id} failed") }

  /**
   * Requests one page of call logs matching the encoded filter and unwraps the Calls reply to its
   * call list. pageNumber is passed through unchanged.
   */
  override fun filterCalls(filter: CallFilter, pageNumber: Int): Single<List<Call>> =
    melbeviaRequest(eventBus, Calls.ADAPTER) { ok, error -> Melbevia.filterCallLogs(filter.encode(), pageNumber, ok, error) }
      .map { it.call }
      .doOnError { Timber.e(it, "Filtered call logs page $pageNumber failed") }


  /**
   * Only success is logged, so errors reach the subscriber without a log line.
   */
  override fun getCallSummary(callId: String): Single<CallSummary> =
    melbeviaRequest(eventBus, CallSummary.ADAPTER) { ok, error -> Melbevia.getCallSummary(callId, ok, error) }
      .doOnSuccess { Timber.d("Call summary loaded for $callId") }

  /**
   * Builds the paged list of all calls. Example: pageSize 20 with negative initialSize and
   * prefetchCount gives prefetch 20 and an initial load hint of 60. prefetchCount 0 throws,
   * because placeholders are off and prefetch is then the only load trigger. pageSize below 1
   * throws before any of this.
   */
  override fun getCallsPaged(
    initialSize: Int,
    pageSize: Int,
    prefetchCount: Int
  ): PagedResource<Call> {
    if (pageSize < 1) {
      throw IllegalArgumentException("Page size must be a positive number")
    }
    // Negative values fall back to the paging defaults
    val effectivePrefetchCount: Int = if (prefetchCount >= 0) prefetchCount else pageSize
    val effectiveInitialSize: Int = if (initialSize >= 0) initialSize else pageSize * 3
    if (effectivePrefetchCount == 0) {
      throw IllegalArgumentException("Placeholders and prefetch are the only ways to trigger loading of more data in the PagedList, so either placeholders must be enabled, or prefetch distance must be > 0.")
    }
    // maxSize Int.MAX_VALUE keeps every loaded item, so no pages are dropped while scrolling.
    val pagedListConfig = PagedList.Config.Builder()
      .setPageSize(pageSize)
      .setPrefetchDistance(effectivePrefetchCount)
      .setEnablePlaceholders(false)
      .setInitialLoadSizeHint(effectiveInitialSize)
      .setMaxSize(Int.MAX_VALUE)
      .build()
    // The switchMaps below follow whatever DataSource the factory publishes here, including one
    // created after an invalidation.
    val sourceLiveData = allCallsDataSourceFactory.sourceLiveData
    val pagedList = LivePagedListBuilder(allCallsDataSourceFactory, pagedListConfig).build()

    // The fourth argument invalidates the current source, which makes the LivePagedList build a
    // fresh source and list from the factory. The fifth calls refresh() on the current source.
    // Both do nothing while sourceLiveData holds no value.
    return PagedResource(
      pagedList,
      Transformations.switchMap(sourceLiveData) { it.loadState },
      Transformations.switchMap(sourceLiveData) { it.initialLoad },
      {
        Timber.d("Source data factory $allCallsDataSourceFactory")
        sourceLiveData.value?.invalidate()
      },
      { sourceLiveData.value?.refresh() }
    )
  }

  /**
   * Same checks and config as getCallsPaged, backed by myCallsDataSourceFactory. getRecentCalls
   * delegates here.
   */
  fun getMyCallsPaged(
    initialSize: Int,
    pageSize: Int,
    prefetchCount: Int
  ): PagedResource<Call> {
    if (pageSize < 1) {
      throw IllegalArgumentException("Page size must be a positive number")
    }
    val effectivePrefetchCount: Int = if (prefetchCount >= 0) prefetchCount else pageSize
    val effectiveInitialSize: Int = if (initialSize >= 0) initialSize else pageSize * 3
    if (effectivePrefetchCount == 0) {
      throw IllegalArgumentException("Placeholders and prefetch are the only ways to trigger loading of more data in the PagedList, so either placeholders must be enabled, or prefetch distance must be > 0.")
    }
    val pagedListConfig = PagedList.Config.Builder()
      .setPageSize(pageSize)
      .setPrefetchDistance(effectivePrefetchCount)
      .setEnablePlaceholders(false)
      .setInitialLoadSizeHint(effectiveInitialSize)
      .setMaxSize(Int.MAX_VALUE)
      .build()
    val sourceLiveData = myCallsDataSourceFactory.sourceLiveData
    val pagedList = LivePagedListBuilder(myCallsDataSourceFactory, pagedListConfig).build()

    return PagedResource(
      pagedList,
      Transformations.switchMap(sourceLiveData) { it.loadState },
      Transformations.switchMap(sourceLiveData) { it.initialLoad },
      { sourceLiveData.value?.invalidate() },
      { sourceLiveData.value?.refresh() }
    )
  }

  /**
   * Paged search over all calls. The filter string becomes the query of the search factory before
   * the list is built. That factory is a single field, so each call replaces the query left by the
   * previous call.
   */
  override fun getCallsForQueue(
    filter: String,
    initialSize: Int,
    pageSize: Int,
    prefetchSize: Int
  ): PagedResource<Call> {
    if (pageSize < 1) {
      throw IllegalArgumentException("Page size must be a positive number")
    }
    val effectivePrefetchCount: Int = if (prefetchSize >= 0) prefetchSize else pageSize
    val effectiveInitialSize: Int = if (initialSize >= 0) initialSize else pageSize * 3
    if (effectivePrefetchCount == 0) {
      throw IllegalArgumentException("Placeholders and prefetch are the only ways to trigger loading of more data in the PagedList, so either placeholders must be enabled, or prefetch distance must be > 0.")
    }
    val pagedListConfig = PagedList.Config.Builder()
      .setPageSize(pageSize)
      .setPrefetchDistance(effectivePrefetchCount)
      .setEnablePlaceholders(false)
      .setInitialLoadSizeHint(effectiveInitialSize)
      .setMaxSize(Int.MAX_VALUE)
      .build()
    searchAllCallsDataSourceFactory.query = filter
    val sourceLiveData = searchAllCallsDataSourceFactory.sourceLiveData
    val pagedList = LivePagedListBuilder(searchAllCallsDataSourceFactory, pagedListConfig).build()
    return PagedResource(
      pagedList,
      Transformations.switchMap(sourceLiveData) { it.loadState },
      Transformations.switchMap(sourceLiveData) { it.initialLoad },
      {
        Timber.d("Invalidating searched calls $searchAllCallsDataSourceFactory")
        sourceLiveData.value?.invalidate()
      },
      { sourceLiveData.value?.refresh() }
    )
  }

  /**
   * Works like getCallsForQueue, but stores a CallFilter, which may be null, on the filtered
   * factory. searchCalls delegates here.
   */
  fun getFilteredCallsPaged(
    filter: CallFilter?,
    initialSize: Int,
    pageSize: Int,
    prefetchSize: Int
  ): PagedResource<Call> {
    if (pageSize < 1) {
      throw IllegalArgumentException("Page size must be a positive number")
    }
    val effectivePrefetchCount: Int = if (prefetchSize >= 0) prefetchSize else pageSize
    val effectiveInitialSize: Int = if (initialSize >= 0) initialSize else pageSize * 3
    if (effectivePrefetchCount == 0) {
      throw IllegalArgumentException("Placeholders and prefetch are the only ways to trigger loading of more data in the PagedList, so either placeholders must be enabled, or prefetch distance must be > 0.")
    }
    val pagedListConfig = PagedList.Config.Builder()
      .setPageSize(pageSize)
      .setPrefetchDistance(effectivePrefetchCount)
      .setEnablePlaceholders(false)
      .setInitialLoadSizeHint(effectiveInitialSize)
      .setMaxSize(Int.MAX_VALUE)
      .build()
    filteredAllCallsDataSourceFactory.filter = filter
    val sourceLiveData = filteredAllCallsDataSourceFactory.sourceLiveData
    val pagedList = LivePagedListBuilder(filteredAllCallsDataSourceFactory, pagedListConfig).build()
    return PagedResource(
      pagedList,
      Transformations.switchMap(sourceLiveData) { it.loadState },
      Transformations.switchMap(sourceLiveData) { it.initialLoad },
      {
        Timber.d("Invalidating filtered calls $filteredAllCallsDataSourceFactory")
        sourceLiveData.value?.invalidate()
      },
      { sourceLiveData.value?.refresh() }
    )
  }

  /**
   * Sends resumeRecording for the call id and completes or fails with that command.
   */
  override fun cancelCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.resumeRecording(callId, ok, error) }
      .doOnError { Timber.e(it, "Resuming the recording of $callId failed") }

  /**
   * Saves the notes and returns the response. Only its success flag is logged.
   */
  override fun updateNotes(callId: String, notes: String): Single<UpdateNotesResponse> =
    melbeviaRequest(eventBus, UpdateNotesResponse.ADAPTER) { ok, error -> Melbevia.updateNotes(callId, notes, ok, error) }
      .doOnSuccess { Timber.d("Notes of $callId updated: ${it.success}") }
      .doOnError { Timber.e(it, "Updating the notes of $callId failed") }


  /**
   * Fetches outgoing-call info for the number exactly as given.
   */
  override fun getOutgoingCallInfo(number: String): Single<OutgoingCallInfo> =
    melbeviaRequest(eventBus, OutgoingCallInfo.ADAPTER) { ok, error -> Melbevia.getOugoingCallInfo(number, ok, error) }
      .doOnError { Timber.e(it, "Outgoing call info for $number failed") }


  /**
   * Fails at subscription with UnsupportedOperationException and makes no Melbevia call.
   */
  override fun getActiveCall(): Single<Call> =
    Single.error(UnsupportedOperationException("The backend keeps no active call; the calling provider holds it"))

  /**
   * Searches call logs by contact number and userId and returns the call list from the Calls
   * reply.
   */
  override fun getCallHistory(number: String, userId: Int): Single<List<Call>> =
    melbeviaRequest(eventBus, Calls.ADAPTER) { ok, error -> Melbevia.searchCallLogsWithContact(number, userId, ok, error) }
      .map { it.call }
      .doOnError { Timber.e(it, "Call log search page $userId failed") }


  /**
   * Passes the agent id to getMyCalls and unwraps the call list.
   */
  override fun getCallsForAgent(agent: Int): Single<List<Call>> =
    melbeviaRequest(eventBus, Calls.ADAPTER) { ok, error -> Melbevia.getMyCalls(agent, ok, error) }
        .map { it.call }
        .doOnError { Timber.e(it, "My calls page $agent failed") }

  /**
   * Fetches one page of all calls. number is the page passed to getAllCalls.
   */
  override fun getCallsByPage(number: Int): Single<List<Call>> =
    melbeviaRequest(eventBus, Calls.ADAPTER) { ok, error -> Melbevia.getAllCalls(number, ok, error) }
      .map { it.call }
      .doOnError { Timber.e(it, "All calls page $number failed") }


  /**
   * Loads call details by id through getCallWithSid.
   */
  override fun getCallDetails(callId: String): Single<CallDetails> =
    melbeviaRequest(eventBus, CallDetails.ADAPTER) { ok, error -> Melbevia.getCallWithSid(callId, ok, error) }
      .doOnError { Timber.e(it, "Call details for $callId failed") }


  /**
   * Starts a queue transfer through initiateQueueTransfer, passing notes as its second argument.
   */
  override fun setCallNote(callId: String, notes: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.initiateQueueTransfer(callId, notes, ok, error) }
      .doOnError { Timber.e(it, "Transferring $callId to queue $notes failed") }

  /**
   * Fetches the note stored for the call.
   */
  override fun getNote(callId: String): Single<Note> =
    melbeviaRequest(eventBus, Note.ADAPTER) { ok, error -> Melbevia.fetchNotes(callId, ok, error) }
      .doOnError { Timber.e(it, "Notes of $callId failed") }


  /**
   * Fetches the last outgoing call. Unlike the other requests, it adds no logging.
   */
  override fun getLastOutgoingCall(): Single<Call> =
    melbeviaRequest(eventBus, Call.ADAPTER) { ok, error -> Melbevia.lastOutgoingCall(ok, error) }

  /**
   * Returns only the access_token field of the TokenResponse.
   */
  override fun getToken(): Single<String> =
    melbeviaRequest(eventBus, TokenResponse.ADAPTER) { ok, error -> Melbevia.getAccessToken(ok, error) }
        .map { it.access_token }
        .doOnError { Timber.e(it, "Access token failed") }


  /**
   * Sends pauseRecording for the call id.
   */
  override fun rejectCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.pauseRecording(callId, ok, error) }
        .doOnError { Timber.e(it, "Pausing the recording of $callId failed") }



  /**
   * Sends startRecording for the call id.
   */
  override fun holdCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.startRecording(callId, ok, error) }
      .doOnError { Timber.e(it, "Starting the recording of $callId failed") }

  /**
   * Sends disconnectParkedCall, the same command as hangUp. This one logs success, while hangUp
   * logs failure.
   */
  override fun endCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.disconnectParkedCall(callId, ok, error) }
      .doOnComplete { Timber.d("Call $callId ended") }

  /**
   * Sends unParkCall for the call id.
   */
  override fun pickUpCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.unParkCall(callId, ok, error) }
      .doOnError { Timber.e(it, "Unparking $callId failed") }

  /**
   * Parks the call, passing parkInfo.encode() with the id.
   */
  override fun parkCall(callId: String, parkInfo: ParkInfo): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.parkCall(callId, parkInfo.encode(), ok, error) }
        .doOnError { Timber.e(it, "Parking $callId failed") }

  /**
   * Sends cancelWarmTransfer for the call id.
   */
  override fun answerCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.cancelWarmTransfer(callId, ok, error) }
        .doOnError { Timber.e(it, "Cancelling the warm transfer of $callId failed") }

  /**
   * The model Number is fully qualified because an unqualified Number resolves to kotlin.Number
   * here. The reply is unwrapped to its numbers list.
   */
  override fun getNumbers(): Single<List<com.dorvalin.freshcaller.backend.model.Number>> =
    melbeviaRequest(eventBus, Numbers.ADAPTER) { ok, error -> Melbevia.getNumbers(ok, error) }
      .map { it.numbers }
      .doOnError { Timber.e(it, "Numbers failed") }



  /**
   * Always fails with UnsupportedOperationException, whatever ids or flag are passed, including an
   * empty list.
   */
  override fun setCallsStarred(callIds: List<String>, setStarred: Boolean): Completable =
    Completable.error(UnsupportedOperationException("The backend has no starred calls"))

  /**
   * Sends holdNumber with recordingEnabled as its flag.
   */
  override fun setCallRecording(callId: String, recordingEnabled: Boolean): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.holdNumber(callId, recordingEnabled, ok, error) }
        .doOnError { Timber.e(it, "Hold $recordingEnabled for $callId failed") }

  /**
   * Sends cancelTransfer for the call id.
   */
  override fun acceptCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.cancelTransfer(callId, ok, error) }
      .doOnError { Timber.e(it, "Cancelling the transfer of $callId failed") }

  /**
   * Same command as endCall, but only failures are logged.
   */
  override fun hangUp(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.disconnectParkedCall(callId, ok, error) }
      .doOnError { Timber.e(it, "Disconnecting the parked call $callId failed") }

  /**
   * Wraps the single id in a one-element IgnoreCalls list and sends that list encoded.
   */
  override fun ignoreIncomingCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.ignoreIncomingCall(IgnoreCalls(listOf(callId)).encode(), ok, error) }
      .doOnError { Timber.e(it, "Ignoring the call $callId failed") }

  /**
   * Uses the same one-element IgnoreCalls encoding as ignoreIncomingCall, sent to
   * unansweredIncomingCall.
   */
  override fun unansweredIncomingCall(callId: String): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.unansweredIncomingCall(IgnoreCalls(listOf(callId)).encode(), ok, error) }
      .doOnError { Timber.e(it, "Reporting the unanswered call $callId failed") }

  /**
   * Starts a warm transfer through initiateWarmTransfer, whereas assignAgent calls
   * initiateTransfer.
   */
  override fun transferToAgent(callId: String, agent: AvailableAgent): Completable =
    melbeviaCommand(eventBus) { ok, error -> Melbevia.initiateWarmTransfer(callId, agent.encode(), ok, error) }
      .doOnError { Timber.e(it, "Warm transfer of $callId to agent ${agent.id} failed") }

  /**
   * Always fails with UnsupportedOperationException and sends nothing.
   */
  override fun resumeCall(callId: String): Completable =
    Completable.error(UnsupportedOperationException("The backend has no resume for a held call; see setCallRecording"))

  /**
   * My calls, as CallsApi names them.
   */
  override fun getRecentCalls(limit: Int, maxDelayMillis: Int, jitterMillis: Int): PagedResource<Call> =
    getMyCallsPaged(limit, maxDelayMillis, jitterMillis)

  /**
   * Arguments pass by position to getFilteredCallsPaged: limit becomes initialSize, maxDelayMillis
   * becomes pageSize and jitterMillis becomes the prefetch. So maxDelayMillis below 1 or
   * jitterMillis 0 throws. getRecentCalls maps its arguments to getMyCallsPaged the same way.
   */
  override fun searchCalls(filter: CallFilter, limit: Int, maxDelayMillis: Int, jitterMillis: Int): PagedResource<Call> =
    getFilteredCallsPaged(filter, limit, maxDelayMillis, jitterMillis)
}
