/*
 * Keeps an agent when the query is empty or appears in its name, ignoring case.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.AvailableAgent

internal class AgentSearchFilter(
    private val query: String
) : (AvailableAgent) -> Boolean {
    override fun invoke(agent: AvailableAgent): Boolean {
        return query.isEmpty() || agent.name.contains(query, true)
    }
}
