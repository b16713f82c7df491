package unnamed

import com.dorvalin.freshcaller.backend.model.Agent
import timber.log.Timber

/**
 * Logs the agent the call manager works for once it is loaded.
 */
class AgentLoadedHandler(
    private val manager: CallManagerImpl
) : (Agent) -> Unit {
    override fun invoke(agent: Agent) {
        Timber.d("Agent loaded for calls: ${agent.available_on}")
    }
}
