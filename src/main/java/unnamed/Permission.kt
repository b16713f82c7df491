package unnamed

/**
 * The answer to one runtime permission request: granted or not, and whether the system would
 * show its rationale next time.
 */
data class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean = false
)
