package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.internal.functions.Functions
import javax.inject.Inject

/**
 * The All calls tab: every call of the account, paged, narrowed either by the filter dialog's
 * filter (posted on the event bus) or by a search query.
 */
class AllCallsViewModel @Inject constructor(
    private val callsApi: CallsApi,
    agentStore: AgentStore,
    homeDataHolder: CallSessionLiveData,
    callSession: CallSession,
    integrationsRepository: TicketRepository,
    accountRepository: AccountRepository,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager,
    eventBus: EventBus
) : CallLogsViewModel(agentStore, homeDataHolder, callSession, integrationsRepository, accountRepository,
    schedulerProvider, networkManager) {

    /**
     * The filter applied from the filter dialog; null or empty shows every call.
     */
    var filter: CallFilter? = null

    val filters: CallFilter?
        get() = filter

    /**
     * Set while a search query is being handled, so that queries arriving meanwhile are skipped.
     */
    var isSearchActive = false

    private var searchMode = false

    private var searchQuery = ""

    private var callsResource: PagedResource<Call>? = null

    val startCallEvents: MutableLiveData<Pair<Boolean, CallParams.OutgoingCallParams>>
        get() = outgoingCall

    val callActionStatusEvents: MutableLiveData<Boolean>
        get() = connectionStatus

    val connectionState: BooleanState
        get() = networkStatus

    /**
     * A new filter was applied (or the filter was cleared): the list loads again.
     */
    val filterChangedEvents = MutableLiveData<CallFilter>()

    /**
     * A search started or ended: the list loads again.
     */
    val filterResetEvents = MutableLiveData<StringWrapper>()

    /**
     * The filter button shows outside search mode only.
     */
    val filterVisibilityEvents = MutableLiveData<Boolean>()

    /**
     * The filter dialog is to be opened with this filter.
     */
    val filterDialogEvents = MutableLiveData<CallFilter>()

    init {
        disposables.add(eventBus.stream().ofType(CallFilter::class.java)
            .subscribe({ applyFilter(it) }, Functions.ON_ERROR_MISSING))
    }

    /**
     * The calls the list shows now: the search results, the filtered calls or all calls.
     */
    fun callLogs(): PagedResource<Call> =
        callsResource ?: callsApi.getCallsPaged().also { callsResource = it }

    fun isFilterEmpty(): Boolean = filter.isNullOrEmpty()

    fun isInSearchMode(): Boolean = searchMode

    fun setSearchMode(enabled: Boolean) {
        searchMode = enabled
        filterVisibilityEvents.postValue(!enabled)
        if (!enabled) clearSearch()
    }

    fun loadCallLogFromSearch(query: String) {
        searchQuery = query
        callsResource = callsApi.getCallsForQueue(query, 90, 30, 60)
        isSearchActive = false
        filterResetEvents.postValue(StringWrapper(query))
    }

    /**
     * Leaves a search: the list shows the filtered or all calls again.
     */
    fun clearSearch() {
        isSearchActive = false
        if (searchQuery.isNotEmpty()) {
            searchQuery = ""
            callsResource = filter?.takeUnless { it.isNullOrEmpty() }?.let { callsApi.searchCalls(it) }
            filterResetEvents.postValue(StringWrapper(""))
        }
    }

    fun handleFilterClick() {
        filterDialogEvents.postValue(filter ?: CallFilter.Builder().build())
    }

    fun handleReset(query: String) {
        applyFilter(CallFilter.Builder().build())
    }

    private fun applyFilter(newFilter: CallFilter) {
        filter = newFilter
        callsResource = if (newFilter.isNullOrEmpty()) callsApi.getCallsPaged() else callsApi.searchCalls(newFilter)
        filterChangedEvents.postValue(newFilter)
    }
}
