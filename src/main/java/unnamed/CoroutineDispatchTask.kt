/*
 * Abstract task that, when run, resumes a delegate continuation with the state from
 * getCompletedValue. Subclasses supply the delegate and that state, and may override how a state
 * becomes a result or a throwable. run() installs the continuation's context state and resumes the
 * delegate, then restores the state and finishes the task context. It sends any failure from that
 * machinery to handleFatalException.
 */
package unnamed

abstract class CoroutineDispatchTask<T>(
        @JvmField public var mResumeMode: Int
) : qv1() {
    abstract val mDelegate: qs<T>
    abstract fun getCompletedValue(): Any?

    public open fun onCompletionException(state: Any?, cause: Throwable?) {}

    @Suppress("UNCHECKED_CAST")
    open fun <T> convertResult(state: Any?): T = state as T

    /**
     * A state counts as a failure only when it is a bp, whose a field is returned. Every other
     * state is treated as a successful value.
     */
    open fun extractThrowable(state: Any?): Throwable? =
            if (state is bp) {
                state.a
            } else {
                null
            }

    /**
     * Returns early when both throwables are null. When both are present, they are first passed
     * together to hn.f. Then the non-null one, preferring exception, is wrapped in an ht with a
     * diagnostic message and passed with the delegate's c() result to hn.n.
     */
    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) {
            return
        }
        if (exception != null && finallyException != null) {
            hn.f(exception, finallyException)
        }
        val cause = exception ?: finallyException
        val reason = ht(
                "Fatal exception in coroutines machinery for $this. " +
                        "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
                cause!!
        )
        hn.n(mDelegate.c(), reason)
    }

    final override fun run() {
        val taskContext = m
        var fatalException: Throwable? = null
        try {
            @Suppress("UNCHECKED_CAST")
            val dispatchedContinuation = mDelegate as f50<T>
            val delegate = dispatchedContinuation.p
            val countOrElement = dispatchedContinuation.r
            val continuationContext = delegate.c()
            val stateToRestore = vw1.b(continuationContext, countOrElement)

            // The undispatched completion is looked up only when stateToRestore differs from
            // vw1.a_4; otherwise it stays null.
            val undispatchedCompletion = if (stateToRestore !== vw1.a_4)
                ys.b(delegate, continuationContext, stateToRestore)
            else
                null
            try {
                val context = delegate.c()
                val state = getCompletedValue()
                val exception = extractThrowable(state)
                // The context lookup happens only for a non-failure state when f3.H accepts the
                // resume mode. If the found element's a() is false, onCompletionException sees the
                // state, and the delegate is resumed with its z() cause instead of the value.
                val job = if (exception == null && f3.H(mResumeMode)) {
                    context.get(as0.b.l)
                } else null
                if (job != null && !job.a()) {
                    val cause = job.z()
                    onCompletionException(state, cause)
                    delegate.f(rx.b(cause))
                } else {
                    if (exception != null) {
                        delegate.f(rx.b(exception))
                    } else {
                        delegate.f(convertResult<T>(state))
                    }
                }
            } finally {
                // Restoring the context state runs even when resuming throws, but it is skipped
                // when the undispatched completion's T() returns false.
                if (undispatchedCompletion == null || undispatchedCompletion.T())
                    vw1.a(continuationContext, stateToRestore)
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // taskContext.c() runs whether or not resuming failed. Its own throwable goes through
            // rx.b and ej1.a and then joins any earlier fatal exception.
            var taskResult: Any = Unit
            try {
                taskContext.c()
            } catch (e: Throwable) {
                taskResult = rx.b(e)
            }
            handleFatalException(fatalException, ej1.a(taskResult))
        }
    }
}
