/*
 * Coroutine whose body is created at construction but not run until onStart, which dispatches it
 * through the context's interceptor.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

class LazyCoroutine(
    context: CoroutineContext,
    block: suspend ValueProvider.() -> Unit
) : ExceptionForwardingCoroutine(context, false) {
    /**
     * This is both the receiver and the completion, so the block runs with this coroutine as its
     * ValueProvider and its result resumes this coroutine.
     */
    private val continuation: Continuation<Unit> = block.createCoroutineUnintercepted(
        receiver = this,
        completion = this
    )

    override fun onStart() {
        try {
            continuation.intercepted().resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            // A failure while starting is reported to this coroutine itself
            resumeWith(Result.failure(e))
        }
    }
}
