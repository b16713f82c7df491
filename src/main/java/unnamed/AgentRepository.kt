package unnamed

import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallFlow
import io.reactivex.Completable
import io.reactivex.Single

interface AgentRepository {
    fun getCallFlow(
        offset: Int,
        flow: Int,
        gr: Int,
        searchTerm: String
    ): PagedResource<CallFlow>
    fun clearSession(): Completable
    fun updateAvailability(status: Agent.AvailabilityStatus): Single<Agent>
    fun syncAgentState(): Completable
    fun getAvailableAgents(): Single<kotlin.collections.List<AvailableAgent>>
    /**
     * Unlike getCallFlow, offset is a String here, and the result is a list rather than one flow.
     */
    fun getCallFlows(offset: String, index: Int): Single<kotlin.collections.List<CallFlow>>

    /** Tells the backend that the agent's app is still reachable (the heartbeat push's answer). */
    fun heartBeatCallLog(): Completable

    /** Has the agent's status read again from the backend, after a push said it changed. */
    fun refreshAgentStatus()
}
