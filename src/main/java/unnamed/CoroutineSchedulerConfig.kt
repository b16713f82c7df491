/*
 * Coroutine setup helpers: a scheduler flag read once from a system property, a context merge that
 * falls back to the io scheduler, and a caller-chain search that stores a context and value on an
 * UndispatchedContinuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object CoroutineSchedulerConfig {
    val useCoroutineScheduler: Boolean =
        schedulerEnabled(Helpers.getSystemProperty("kotlinx.coroutines.scheduler"))

    /**
     * Unset, empty or "on" enables it, and "off" disables it; any other value throws while the
     * object initialises.
     */
    private fun schedulerEnabled(s: String?): Boolean {
        return when (s) {
            null -> true
            "", "on" -> true
            "off" -> false
            else -> throw IllegalStateException("System property 'kotlinx.coroutines.scheduler' has unrecognized value '" + s + '\'')
        }
    }

    fun newCoroutineContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext {
        val combined: CoroutineContext = scope.coroutineContext.plus(context)
        val defaultDispatcher: CoroutineContext = SchedulersHolder.ioScheduler

        // The io scheduler is added only when the merged context has no ContinuationInterceptor,
        // so a dispatcher from the scope or the caller wins.
        return if (combined !== defaultDispatcher && combined[ContinuationInterceptor] == null) {
            combined.plus(defaultDispatcher)
        } else combined
    }

    fun attachCallerContext(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): UndispatchedContinuation<*>? {
        if (continuation !is ParentHolder) {
            return null
        }
        // Returns null unless the continuation exposes a parent chain and the context holds an
        // EmptyContext element.
        if (context[EmptyContext] == null) {
            return null
        }

        // Walk up the caller frames until an UndispatchedContinuation is found
        var frame: ParentHolder = continuation
        var found: UndispatchedContinuation<*>? = null
        // Stops at a ContinuationFrame, at a missing parent, or at the first
        // UndispatchedContinuation above the start frame; the start frame itself is never tested.
        while (frame !is ContinuationFrame) {
            frame = frame.parent ?: break
            if (frame is UndispatchedContinuation<*>) {
                found = frame
                break
            }
        }

        if (found != null) {
            found.holder = context
            found.value = oldValue
        }

        return found
    }
}
