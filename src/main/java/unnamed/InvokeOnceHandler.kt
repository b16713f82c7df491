/*
 * Wraps a handler so that invoke and onCancellation share one compare-and-set on _invoked, from 0
 * to 1. Only the caller that wins that swap runs the handler, even across threads, and the causes
 * passed by later calls are dropped.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class InvokeOnceHandler(@JvmField val handler: (Throwable?) -> Unit) : BaseViewHandler() {
    @Volatile
    private var _invoked = 0
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        // The handler runs at most once
        if (invokedUpdater.compareAndSet(this, 0, 1))
            handler(cause)
    }

    /**
     * The updater finds _invoked by name through reflection, so the field must stay a volatile Int
     * named exactly that.
     */
    companion object {
        @JvmField
        val invokedUpdater: AtomicIntegerFieldUpdater<InvokeOnceHandler> =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler::class.java, "_invoked")
    }
}
