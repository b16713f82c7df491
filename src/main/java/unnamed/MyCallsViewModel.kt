/*
 * A view model that hands every collaborator but callsApi unchanged to CallLogsViewModel, and uses
 * callsApi only to build the one paged list below.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import javax.inject.Inject

/**
 * The My calls tab: the agent's own calls, paged, newest first.
 */
class MyCallsViewModel @Inject constructor(
    callsApi: CallsApi,
    agentStore: AgentStore,
    homeDataHolder: CallSessionLiveData,
    callSession: CallSession,
    integrationsRepository: TicketRepository,
    accountRepository: AccountRepository,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager
) : CallLogsViewModel(agentStore, homeDataHolder, callSession, integrationsRepository, accountRepository,
    schedulerProvider, networkManager) {

    /**
     * Built once, when the view model is created; every observer of this view model shares this
     * same PagedResource.
     */
    val recentCalls: PagedResource<Call> = callsApi.getRecentCalls()
}
