package unnamed

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Logs each value that passes, at the given log priority, as "message : value".
 */
class LoggingConsumer<T>(
    private val priority: Int,
    private val message: String,
    private val formatter: (T) -> Any?
) : Consumer<T> {
    override fun accept(value: T) {
        Timber.log(priority, "$message : ${formatter(value)}")
    }
}
