/*
 * Assigns each of the four agent availability statuses its own integer code, ONLINE 1 through BUSY
 * 4.
 */
package unnamed

val statusMap = mapOf(
    com.dorvalin.freshcaller.backend.model.Agent.AvailabilityStatus.ONLINE to 1,
    com.dorvalin.freshcaller.backend.model.Agent.AvailabilityStatus.OFFLINE to 2,
    com.dorvalin.freshcaller.backend.model.Agent.AvailabilityStatus.ACW to 3,
    com.dorvalin.freshcaller.backend.model.Agent.AvailabilityStatus.BUSY to 4
)
