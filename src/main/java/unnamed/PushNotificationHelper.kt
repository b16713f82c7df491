package unnamed

/**
 * Only stores the two constructor dependencies and has no body.
 */
internal class PushNotificationHelper(
  private val pushNotificationRepository: AgentFlowSource,
  private val schedulerProvider: SchedulerProvider
)
