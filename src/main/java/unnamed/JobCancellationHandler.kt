/*
 * Cancellation handler for the wrapped CancellableWork; invoke routes to onError, which does not
 * use the cause.
 */
package unnamed

class JobCancellationHandler(private val job2: CancellableWork<*>) : BaseViewHandler() {
    override fun invoke(cause: Throwable?) {
        onError(cause)
    }

    override fun onError(cause: Throwable?) {
        val continuation = job2
        val cancellation = job.getCancellationException()
        // A reusable continuation may postpone the cancellation to its dispatcher instead
        if (if (continuation.resumeMode == 2 && continuation.isReusable())
                !(continuation.delegate as DispatchedWork<*>).postponeCancellation(cancellation)
            else true
        ) {
            // Reached when the mode is not 2, when the work is not reusable, or when the delegate
            // declined to postpone; the work is cancelled, then detached.
            continuation.cancel(cancellation)
            continuation.detachChild()
        }
    }

}
