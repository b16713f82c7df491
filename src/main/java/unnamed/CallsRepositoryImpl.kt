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
import timber.log.Timber

/**
 * Each paged getter below binds one of these factories, whose live source drives the returned load
 * state and refresh actions.
 */
class CallsRepositoryImpl(
    val eventBus: EventBus2,
    val myCallsDataSourceFactory: CallsDataSourceFactory2,
    val allCallsDataSourceFactory: RecentCallsDataSourceFactory,
    val filteredAllCallsDataSourceFactory: CallsDataSourceFactory,
    val searchAllCallsDataSourceFactory: SearchCallsDataSourceFactory
) : CallsApi {


  /**
   * CallUpdateRequest is shared with updateNotes; only the trailing 2 versus 1 tells the two
   * requests apart.
   */
  override fun assignAgent(callId: String, agent: AvailableAgent?): co =
    oo(iq1(CallUpdateRequest(callId, agent, this, 2))).h(AssignAgentCallback(callId, agent))

  /**
   * Only the page number reaches the callback; the filter is not passed to it.
   */
  override fun filterCalls(filter: CallFilter?, pageNumber: Int): hq1<List<Call>> =
    mq1(
      er1(
        xq1(iq1(FilterCallsRequest(filter, pageNumber, this)), ResponseFunctions.filterMapper),
        CallFunctions.filterHandler
      ),
      FilterCallback(pageNumber)
    )


  override fun getCallSummary(callId: String?): hq1<CallSummary> =
    mq1(iq1(CallIdCommand(callId, this, 0)), CallIdConsumer(callId, 1))

  override fun getCallsPaged(
    initialSize: Int,
    pageSize: Int,
    prefetchCount: Int
  ): PagedResource<Call> {
    // Checked first because both fallback values below are derived from pageSize.
    if (pageSize < 1) {
      throw IllegalArgumentException("Page size must be a positive number")
    }
    // Negative values fall back to the paging defaults
    val effectivePrefetchCount: Int = if (prefetchCount >= 0) prefetchCount else pageSize
    // Example: pageSize 20 with negative prefetch and initial size gives prefetch 20 and an
    // initial load of 60; an explicit 0 is kept as is.
    val effectiveInitialSize: Int = if (initialSize >= 0) initialSize else pageSize * 3
    // Only an explicit 0 can reach this, since a negative value becomes pageSize, which is at
    // least 1 here.
    if (effectivePrefetchCount == 0) {
      throw IllegalArgumentException("Placeholders and prefetch are the only ways to trigger loading of more data in the PagedList, so either placeholders must be enabled, or prefetch distance must be > 0.")
    }
    val pagedListConfig = ua1.b(
      pageSize,
      effectivePrefetchCount,
      false,
      effectiveInitialSize,
      Int.MAX_VALUE
    )
    val sourceLiveData = allCallsDataSourceFactory.sourceLiveData
    // The same dispatcher instance goes to both the source factory and the paged list.
    val fetchDispatcher = h90(s7.d)
    val pagingSourceFactory = ru1(fetchDispatcher, yx(allCallsDataSourceFactory, fetchDispatcher))
    val pagedList = dv0(ck0.l, null, pagedListConfig, pagingSourceFactory, h90(s7.c), fetchDispatcher)

    return PagedResource(
      pagedList,
      vy1.a(sourceLiveData) { it.loadState },
      vy1.a(sourceLiveData) { it.initialLoad },
      {
        // Logs which factory is being invalidated; the safe call skips invalidation while no
        // source has been published.
        Timber.d("Source data factory $allCallsDataSourceFactory")
        sourceLiveData.d()?.e()
      },
      { sourceLiveData.d()?.refresh() }
    )
  }

  override fun getMyCallsPaged(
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
    val pagedListConfig = ua1.b(
      pageSize,
      effectivePrefetchCount,
      false,
      effectiveInitialSize,
      Int.MAX_VALUE
    )
    val sourceLiveData = myCallsDataSourceFactory.sourceLiveData
    val fetchDispatcher = h90(s7.d)
    val pagingSourceFactory = ru1(fetchDispatcher, yx(myCallsDataSourceFactory, fetchDispatcher))
    val pagedList = dv0(ck0.l, null, pagedListConfig, pagingSourceFactory, h90(s7.c), fetchDispatcher)

    return PagedResource(
      pagedList,
      vy1.a(sourceLiveData) { it.loadState },
      vy1.a(sourceLiveData) { it.initialLoad },
      { sourceLiveData.d()?.e() },
      { sourceLiveData.d()?.refresh() }
    )
  }

  override fun getCallsForQueue(
    filter: String?,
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
    val pagedListConfig = ua1.b(
      pageSize,
      effectivePrefetchCount,
      false,
      effectiveInitialSize,
      Int.MAX_VALUE
    )
    // The factory instance is shared, so each call overwrites the query seen by earlier resources'
    // factory too; it is set before the paging source is wired.
    searchAllCallsDataSourceFactory.query = filter
    val sourceLiveData = searchAllCallsDataSourceFactory.sourceLiveData
    val fetchDispatcher = h90(s7.d)
    val pagingSourceFactory = ru1(fetchDispatcher, yx(searchAllCallsDataSourceFactory, fetchDispatcher))
    val pagedList = dv0(ck0.l, null, pagedListConfig, pagingSourceFactory, h90(s7.c), fetchDispatcher)
    return PagedResource(
      pagedList,
      vy1.a(sourceLiveData) { it.loadState },
      vy1.a(sourceLiveData) { it.initialLoad },
      {
        Timber.d("Invalidating searched calls $searchAllCallsDataSourceFactory")
        sourceLiveData.d()?.e()
      },
      { sourceLiveData.d()?.refresh() }
    )
  }

  override fun getFilteredCallsPaged(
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
    val pagedListConfig = ua1.b(
      pageSize,
      effectivePrefetchCount,
      false,
      effectiveInitialSize,
      Int.MAX_VALUE
    )
    // Same shared-field rule as the queue search: a later call replaces this filter on the one
    // factory.
    filteredAllCallsDataSourceFactory.filter = filter
    val sourceLiveData = filteredAllCallsDataSourceFactory.sourceLiveData
    val fetchDispatcher = h90(s7.d)
    val pagingSourceFactory = ru1(fetchDispatcher, yx(filteredAllCallsDataSourceFactory, fetchDispatcher))
    val pagedList = dv0(ck0.l, null, pagedListConfig, pagingSourceFactory, h90(s7.c), fetchDispatcher)
    return PagedResource(
      pagedList,
      vy1.a(sourceLiveData) { it.loadState },
      vy1.a(sourceLiveData) { it.initialLoad },
      {
        Timber.d("Invalidating filtered calls $filteredAllCallsDataSourceFactory")
        sourceLiveData.d()?.e()
      },
      { sourceLiveData.d()?.refresh() }
    )
  }

  /**
   * CallIdAction differs only by its trailing number: 0 end, 1 cancel, 2 hold, 3 reject, 4 pick
   * up. Keep these distinct.
   */
  override fun cancelCall(callId: String?): co =
    oo(iq1(CallIdAction(callId, this, 1))).h(CallActionCallback(callId, 1))

  override fun updateNotes(callId: String, notes: String?): hq1<UpdateNotesResponse> =
    lq1(
      mq1(
        xq1(iq1(CallUpdateRequest(callId, notes, this, 1)), ResponseFunctions.notesMapper),
        CallIdConsumer(callId, 2)
      ),
      CallIdCallback(callId, 0)
    )


  /**
   * CallIdRequest numbers: 0 note, 1 answer, 2 details, 3 outgoing info. Here a phone number fills
   * the id slot.
   */
  override fun getOutgoingCallInfo(number: String): hq1<OutgoingCallInfo> =
    iq1(CallIdRequest(number, this, 3)).h(CallIdCallback(number, 3))


  override fun getActiveCall(): hq1<Call> =
    mq1(iq1(RepositoryRequest(this, 0)), Callbacks.activeCallCallback)

  override fun getCallHistory(number: String?, userId: Int): hq1<List<Call>> =
    mq1(
      er1(
        xq1(iq1(HistoryRequest(number, userId, this, 1)), CallFunctions.historyMapper),
        CallResultFunctions.historyHandler
      ),
      CallsPageCallback(userId, 0)
    )


  override fun getCallsForAgent(agent: Int): hq1<List<Call>> =
    iq1(AgentCallsRequest(agent, this))
        .m(CallResultFunctions.agentCallsMapper)
        .o(ResponseFunctions.agentCallsHandler)
        .h(IntCallback(agent))

  override fun getCallsByPage(number: Int): hq1<List<Call>> =
    mq1(
      er1(
        xq1(iq1(PageCallsRequest(number, this)), CallFunctions.pageMapper),
        CallResultFunctions.pageHandler
      ),
      CallsPageCallback(number, 1)
    )


  override fun getCallDetails(callId: String?): hq1<CallDetails> =
    mq1(iq1(CallIdRequest(callId, this, 2)), CallIdCallback(callId, 2))


  override fun setCallNote(callId: String, notes: String?): co =
    oo(iq1(NoteRequest(callId, notes, this))).h(NoteCallback(callId, notes))

  override fun getNote(callId: String?): hq1<Note> =
    mq1(iq1(CallIdRequest(callId, this, 0)), CallIdCallback(callId, 1))


  override fun getToken(): hq1<String> =
    iq1(TokenRequest(this, 0))
        .m(ResponseFunctions.tokenMapper)
        .h(Callbacks.tokenCallback)


  /**
   * Unlike cancel, hold and end, the reject response passes through a handler before completing.
   */
  override fun rejectCall(callId: String?): co =
    oo(er1(iq1(CallIdAction(callId, this, 3)), ResponseFunctions.rejectHandler))
        .h(CallCommandCallback(callId, 2))



  override fun holdCall(callId: String?): co =
    oo(iq1(CallIdAction(callId, this, 2))).h(CallActionCallback(callId, 2))

  override fun endCall(callId: String?): co =
    oo(iq1(CallIdAction(callId, this, 0))).h(CallEndedCallback.instance)

  override fun pickUpCall(callId: String?): co =
    oo(iq1(CallIdAction(callId, this, 4))).h(CallActionCallback(callId, 3))

  /**
   * CallTargetRequest is shared with transferToAgent; 1 parks, 0 transfers.
   */
  override fun parkCall(callId: String?, parkInfo: ParkInfo?): co =
    oo(er1(iq1(CallTargetRequest(callId, parkInfo, this, 1)), CallResultFunctions.parkHandler))
        .h(CallActionCallback(callId, 5))

  override fun answerCall(callId: String?): co =
    oo(er1(iq1(CallIdRequest(callId, this, 1)), CallResultFunctions.answerHandler))
        .h(CallActionCallback(callId, 4))

  /**
   * Fully qualified because kotlin.Number is imported by default and would otherwise be picked.
   */
  override fun getNumbers(): hq1<List<com.dorvalin.freshcaller.backend.model.Number>> =
    mq1(
      er1(
        xq1(iq1(RepositoryRequest(this, 1)), CallFunctions.numbersMapper),
        CallResultFunctions.numbersHandler
      ),
      RepositoryFunctions.numbersCallback
    )



  /**
   * A null or empty id list is passed on unchanged; no check happens here.
   */
  override fun setCallsStarred(callIds: List<String>?, setStarred: Boolean): co =
    oo(iq1(StarRequest(callIds, setStarred, this))).h(ToggleCallback(callIds, setStarred, 1))

  override fun setCallRecording(callId: String?, recordingEnabled: Boolean): co =
    oo(er1(iq1(RecordingRequest(callId, recordingEnabled, this)), CallFunctions.recordingHandler))
        .h(ToggleCallback(callId, recordingEnabled, 2))

  override fun acceptCall(callId: String?): co =
    oo(iq1(CallIdCommand(callId, this, 1))).h(CallCommandCallback(callId, 0))

  override fun hangUp(callId: String?): co =
    oo(iq1(CallIdCommand(callId, this, 2))).h(CallCommandCallback(callId, 1))

  override fun transferToAgent(callId: String, agent: AvailableAgent?): co =
    oo(iq1(CallTargetRequest(callId, agent, this, 0))).h(TransferAgentCallback(callId, agent))
}
