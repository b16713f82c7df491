package unnamed

/**
 * Every field has a default; an Endpoint built with no arguments is disabled, with priority 1.
 */
class Endpoint(
    val label: String = "",
    val description: String = "",
    val priority: Int = 1,
    val enabled: Boolean = false
) {
    /**
     * Opens the helpdesk for the contacts when the contacts live there.
     */
    var dataSource: FreshdeskRedirector? = null
}
