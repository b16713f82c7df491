/*
 * Error callback that logs the throwable through Timber and does nothing else.
 */
package unnamed

import timber.log.Timber

object ErrorLoggingConsumer: (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    Timber.e(error)
  }
}
