/*
 * Runs coroutine runnables on the executor from getExecutor(). If that executor rejects a task,
 * the job in the context is cancelled with the rejection as its cause, and the runnable is still
 * handed to the main scheduler. Equality, hashing and toString all follow the executor's identity.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext

abstract class ExecutorDispatcher2 : ExecutorDispatcher() {

    override fun dispatch(coroutineContext: CoroutineContext, runnable: Runnable) {
        try {
            getExecutor().execute(runnable)
        } catch (rejectedExecutionException: RejectedExecutionException) {
            val cancellationException = CancellationException("The task was rejected")
            cancellationException.initCause(rejectedExecutionException)
            val job = coroutineContext[CallJob.Key]
            // When the context holds no CallJob, cancellation is skipped but the runnable is still
            // enqueued below.
            job?.cancelInternal(cancellationException)
            // The rejected task is run on another scheduler instead
            (SchedulersHolder.mainScheduler as TaskScheduler).enqueue(runnable, false)
        }
    }

    /**
     * Only ExecutorService instances are shut down; other executors are left as they are.
     */
    override fun close() {
        (getExecutor() as? ExecutorService)?.shutdown()
    }

    override fun hashCode() = System.identityHashCode(getExecutor())
    override fun equals(other: Any?) = other is ExecutorDispatcher2 && other.getExecutor() === getExecutor()

    override fun toString() = getExecutor().toString()
}
