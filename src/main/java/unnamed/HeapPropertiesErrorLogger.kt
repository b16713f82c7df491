/*
 * Logs a read failure at debug level with its message only, no stack trace.
 */
package unnamed

import timber.log.Timber

object HeapPropertiesErrorLogger : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    Timber.d("Heap properties read failed: ${e.message}")
  }
}
