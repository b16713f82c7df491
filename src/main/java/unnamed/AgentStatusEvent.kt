package unnamed

/** Posted on the event bus when a push says the agent's availability changed on the server. */
object AgentStatusEvent
