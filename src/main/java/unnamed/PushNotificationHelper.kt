/*
 * Injectable holder exposing an AgentFlowSource and a SchedulerProvider.
 */
package unnamed

import javax.inject.Inject

class PushNotificationHelper @Inject constructor(
  val pushRepository: AgentFlowSource,
  val schedulerProvider: SchedulerProvider
)
