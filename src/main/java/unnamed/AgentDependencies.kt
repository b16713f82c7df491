/*
 * Bundles the agent repository, scheduler provider and event bus so they can be injected as one
 * object.
 */
package unnamed

import javax.inject.Inject

class AgentDependencies @Inject constructor(
    val agentRepository: AgentRepository,
    val schedulerProvider: SchedulerProvider2,
    val eventBus: EventBus2
)
