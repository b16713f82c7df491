package unnamed

import android.app.Application
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.dorvalin.freshcaller.backend.model.AvailableAgents
import com.dorvalin.freshcaller.backend.model.CallFlow
import com.dorvalin.freshcaller.backend.model.RecentCallFlows
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import melbevia.Melbevia
import timber.log.Timber

class CallFlowRepository @Inject constructor(
    application: Application,
    val recentflowsdatasourceFactory: RecentFlowsDataSourceFactory,
    val accountRepository: AccountRepository,
    val eventBus: EventBus2
) : AgentRepository {

    /**
     * Builds a paged list of call flows matching [query].
     */
    override fun getCallFlow(
        initialLoadSize: Int,
        pageSize: Int,
        initialPrefetchDistance: Int,
        query: String
    ): PagedResource<CallFlow> {
        // Rejected before any default is derived from pageSize.
        if (pageSize < 1) {
            throw IllegalArgumentException("Page size must be a positive number")
        }

        // Without a given prefetch distance, one page is prefetched.
        val prefetchDistance =
            if (initialPrefetchDistance >= 0) initialPrefetchDistance else pageSize

        // Without a given initial load size, three pages are loaded first.
        val initialLoadSizeHint =
            if (initialLoadSize >= 0) initialLoadSize else pageSize * DEFAULT_INITIAL_PAGE_COUNT

        // E.g. pageSize 20 with both hints negative gives prefetch 20 and an initial load of 60. A
        // negative prefetch becomes pageSize, which is at least 1, so only an explicit 0 reaches
        // the throw.
        when {
            prefetchDistance == 0 -> throw IllegalArgumentException("Placeholders and prefetch are the only ways to trigger loading of more data in the PagedList, so either placeholders must be enabled, or prefetch distance must be > 0.")
            else -> PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setPrefetchDistance(prefetchDistance)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(initialLoadSizeHint)
                .setMaxSize(Int.MAX_VALUE)
                .build()
        }.also {
            // The factory belongs to this repository, so each call replaces the query used by
            // earlier paged lists. It is set before the list is built, so the first load uses it.
            recentflowsdatasourceFactory.query = query

            val pagedFlows = recentflowsdatasourceFactory.pagedFlows
            val pagedList = LivePagedListBuilder(recentflowsdatasourceFactory, it).build()

            return PagedResource(
                pagedList,
                Transformations.switchMap(pagedFlows) { source -> source.loadState },
                Transformations.switchMap(pagedFlows) { source -> source.initialLoad },
                {
                    // Both callbacks act on the current value of pagedFlows and do nothing when
                    // it is null.
                    Timber.d("Source data factory $recentflowsdatasourceFactory")
                    pagedFlows.value?.invalidate()
                },
                {
                    pagedFlows.value?.refresh()
                }
            )
        }
    }

    /** Resets the agent's after-call work on the backend (resetACW). */
    override fun clearSession(): Completable {
        return melbeviaCommand(eventBus) { ok, error -> Melbevia.resetACW(ok, error) }
            .doOnError { Timber.e(it, "Clearing the agent session failed") }
    }

    /**
     * Updates agent availability.
     */
    override fun updateAvailability(status: Agent.AvailabilityStatus): Single<Agent> =
        melbeviaRequest(eventBus, Agent.ADAPTER) { ok, error -> Melbevia.putAgentStatus(status.value, ok, error) }

    /** Starts the agent's after-call work on the backend (triggerAfterCallWork). */
    override fun syncAgentState(): Completable =
        melbeviaCommand(eventBus) { ok, error -> Melbevia.triggerAfterCallWork(ok, error) }

    override fun getAvailableAgents(): Single<List<AvailableAgent>> =
        melbeviaRequest(eventBus, AvailableAgents.ADAPTER) { ok, error -> Melbevia.availableAgents(ok, error) }
            .map { it.agents }

    /**
     * Fetches the call flows matching [query].
     */
    override fun getCallFlows(query: String, limit: Int): Single<List<CallFlow>> {
        return melbeviaRequest(eventBus, RecentCallFlows.ADAPTER) { ok, error ->
            Melbevia.getRecentFlows(query, limit, ok, error)
        }.map { it.flows }
    }

    override fun heartBeatCallLog(): Completable =
        melbeviaCommand(eventBus) { ok, error -> Melbevia.putAgentHeartbeatStatus(ok, error) }

    /** The home screen reads the user, with the agent's status, again when this event arrives. */
    override fun refreshAgentStatus() {
        eventBus.post(UserUpdatedEvent)
    }
}

/**
 * Used only when initialLoadSize is negative, giving an initial load of pageSize × 3.
 */
private const val DEFAULT_INITIAL_PAGE_COUNT = 3
