package unnamed

import android.app.Application
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallFlow
import timber.log.Timber

class CallFlowRepository(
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
            else -> ua1.b(
                pageSize,
                prefetchDistance,
                false,
                initialLoadSizeHint,
                Int.MAX_VALUE
            )
        }.also {
            // The factory belongs to this repository, so each call replaces the query used by
            // earlier paged lists. It is set before the list is built, so the first load uses it.
            recentflowsdatasourceFactory.query = query

            val pagedFlows = recentflowsdatasourceFactory.pagedFlows
            val fetchDispatcher = h90(s7.d)
            val pagingSourceFactory = ru1(fetchDispatcher, yx(recentflowsdatasourceFactory, fetchDispatcher))
            val pagedList = dv0(ck0.l, null, it, pagingSourceFactory, h90(s7.c), fetchDispatcher)

            return PagedResource(
                pagedList,
                vy1.a(pagedFlows, r0.q),
                vy1.a(pagedFlows, c9.o),
                {
                    // Both callbacks act on the current value of pagedFlows and do nothing when
                    // d() yields null.
                    Timber.d("Source data factory $recentflowsdatasourceFactory")
                    pagedFlows.d()?.e()
                },
                {
                    pagedFlows.d()?.refresh()
                }
            )
        }
    }

    override fun clearSession(): co {
        return oo(iq1(wk0(this, 0))).h(vk0.b).i(r0.W)
    }

    /**
     * Updates agent availability.
     */
    override fun updateAvailability(status: Agent.AvailabilityStatus): hq1<Agent> =
        lq1(mq1(iq1(i9(status, this, 3)), w.K), ok0(status, 1))

    override fun syncAgentState(): co = oo(iq1(wk0(this, 1)))

    override fun getAvailableAgents(): hq1<List<AvailableAgent>> =
        iq1(wk0(this, 2))
            .m(il1.o)
            .o(jl1.s)

    /**
     * Fetches the call flows matching [query].
     */
    override fun getCallFlows(query: String, limit: Int): hq1<List<CallFlow>> {
        return er1(xq1(iq1(xk0(query, limit, this, 0)), il1.n), jl1.r)
    }
}

/**
 * Used only when initialLoadSize is negative, giving an initial load of pageSize × 3.
 */
private const val DEFAULT_INITIAL_PAGE_COUNT = 3
