/*
 * Sends a coroutine exception to every CoroutineExceptionHandler found through ServiceLoader.
 * After that, it always passes the exception to the current thread's uncaught exception handler.
 */
package unnamed

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

val handlers: List<CoroutineExceptionHandler> = ServiceLoader.load(
    CoroutineExceptionHandler::class.java,
    CoroutineExceptionHandler::class.java.classLoader
).iterator().asSequence().toList()

internal fun reportException(context: CoroutineContext, exception: Throwable) {
    handlers.forEach {
        try {
            it.handleException(context, exception)
        } catch (t: Throwable) {
            val currentThread = Thread.currentThread()
            currentThread.uncaughtExceptionHandler.uncaughtException(
                currentThread,
                if (exception === t) exception else RuntimeException(
                    "Exception while trying to handle coroutine exception",
                    t
                ).apply { addSuppressed(exception) }
            )
        }
    }

    // Runs after the loop, including when no handlers were loaded.
    Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
}
