package unnamed

import com.dorvalin.freshcaller.backend.model.Agent
import timber.log.Timber

/**
 * Logs the agent the call manager works for once it is loaded; built for a listener (the home view
 * model), it hands the agent to it.
 */
class AgentLoadedHandler private constructor(
    private val manager: CallManagerImpl?,
    private val listener: Listener?
) : (Agent) -> Unit {

    /** Told the agent once it is loaded. */
    interface Listener {
        fun onAgentLoaded(agent: Agent)
    }

    constructor(manager: CallManagerImpl) : this(manager, null)

    constructor(listener: Listener) : this(null, listener)

    override fun invoke(agent: Agent) {
        if (listener != null) {
            listener.onAgentLoaded(agent)
        } else {
            Timber.d("Agent loaded for calls: ${agent.available_on}")
        }
    }
}
