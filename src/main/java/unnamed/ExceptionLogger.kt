package unnamed

/**
 * Passes every throwable to LogForest.e and returns Unit, so nothing is rethrown.
 */
object ExceptionLogger : UnaryFunction<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        LogForest.e(e)
    }
}
