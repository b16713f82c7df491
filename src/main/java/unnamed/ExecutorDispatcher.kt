/*
 * Coroutine dispatcher that exposes its backing Executor and can be closed.
 */
package unnamed

import java.io.Closeable
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher

abstract class ExecutorDispatcher : CoroutineDispatcher(), Closeable {
    abstract fun getExecutor(): Executor
}
