package unnamed

import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallFlow

interface AgentRepository {
    fun getCallFlow(
        offset: Int,
        flow: Int,
        gr: Int,
        searchTerm: String
    ): bb1<CallFlow>
    fun clearSession(): co
    fun updateAvailability(status: Agent.AvailabilityStatus): hq1<Agent>
    fun syncAgentState(): co
    fun getAvailableAgents(): hq1<kotlin.collections.List<AvailableAgent>>
    /**
     * Unlike getCallFlow, offset is a String here, and the result is a list rather than one flow.
     */
    fun getCallFlows(offset: String, index: Int): hq1<kotlin.collections.List<CallFlow>>
}
