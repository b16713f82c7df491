/*
 * Logs any throwable passed to it at error level through Timber.
 */
package unnamed

import timber.log.Timber

object ExceptionLogger : UnaryFunction<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
