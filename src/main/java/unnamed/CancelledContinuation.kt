/*
 * Marks a cancelled continuation as an exception. When no cause is given, it builds a
 * CancellationException whose message names the continuation. It also carries a _resumed flag that
 * is meant to be changed atomically through resumedUpdater.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class CancelledContinuation(
    continuation: ResumableContinuation<*>,
    cause: Throwable?,
    handled: Boolean
) : HandledThrowable(cause ?: CancellationException("Continuation $continuation was cancelled normally"), handled) {
    companion object {
        @JvmField
        val resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation::class.java, "_resumed")
    }
    /**
     * Must stay a volatile Int field named _resumed, because AtomicIntegerFieldUpdater finds it by
     * that name and requires a volatile int.
     */
    @Volatile
    private var _resumed = 0
}
