package unnamed

/**
 * One upload of stored logs: the device and app fields that every uploaded Log carries, and how
 * many stored entries to send.
 */
data class ApiLogs(
    val deviceName: String,
    val appVersion: String,
    val deviceOs: String,
    val count: Int
)
