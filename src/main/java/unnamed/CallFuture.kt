package unnamed

/**
 * A future of a value [R] that delegates to [underlying] and registers a completion handler
 * on [source].
 */
class CallFuture<R>(
    private val source: as0,
    private val underlying: jo1<R> = jo1()
) : av0<R> by underlying {
    override fun isCancelled(): Boolean = underlying.l is j.c

    /**
     * Registers the handler during construction, so every new instance is hooked onto source
     * immediately.
     */
    init {
        source.b(false, true, FutureCancelHandler(this))
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean =
        underlying.cancel(mayInterruptIfRunning)
}
