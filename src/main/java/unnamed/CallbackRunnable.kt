package unnamed

/**
 * The result is always discarded; kind only decides whether a null result throws.
 */
internal class CallbackRunnable(
    private val callback: () -> Any?,
    private val kind: Int,
) : b1 {
    override fun run() {
        when (kind) {
            0 -> callback.invoke()
            // Other kinds require the callback to return a value
            else -> callback.invoke() ?: throw NullPointerException("invoke(...) must not be null")
        }
    }
}
