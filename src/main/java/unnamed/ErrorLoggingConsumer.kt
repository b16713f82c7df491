package unnamed

/**
 * Error callback that passes the error to fx1.a.e and does nothing else.
 */
object ErrorLoggingConsumer: (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    fx1.a.e(error)
  }
}
