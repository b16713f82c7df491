package unnamed

/**
 * Logs only the message, so the stack trace is lost.
 */
object HeapPropertiesErrorLogger : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    fx1.a.d("Heap properties read failed: ${e.message}")
  }
}
