package unnamed

/**
 * Formats a logged value as itself.
 */
object ResultLogger : (Any?) -> Any? {
    val INSTANCE: ResultLogger
        get() = this

    override fun invoke(value: Any?): Any? = value
}
