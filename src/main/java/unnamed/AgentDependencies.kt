package unnamed

/**
 * Groups the repository, scheduler provider and event bus that are passed together.
 */
class AgentDependencies constructor(
    val agentRepository: AgentRepository,
    val schedulerProvider: SchedulerProvider2,
    val eventBus: EventBus2
)
