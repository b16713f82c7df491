/*
 * Continuation wrapper that adds UndispatchedContextMarker to the context when it is absent, and
 * swaps thread context around delivering each result. afterResume first restores any pair saved in
 * savedContext and savedOldValue. It then installs the continuation's context, resumes the wrapped
 * subscriber, and restores the old context in finally under the condition described below.
 * tryRelease clears the saved pair and reports whether one existed.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class UndispatchedContinuation<T>(
    context: CoroutineContext,
    continuation: ResumableContinuation<T>
) : ObserverSubscriber<T>(
    if (context[UndispatchedContextMarker] == null) context + UndispatchedContextMarker else context,
    continuation
) {

    // thread context to restore when the next result arrives
    var savedContext: CoroutineContext? = null
    var savedOldValue: Any? = null

    override fun afterResume(state: Any?) {
        // A saved pair is applied once and cleared before the new result is delivered.
        val previousContext = savedContext
        if (previousContext != null) {
            ThreadContextUtils.restoreThreadContext(previousContext, savedOldValue)
            savedContext = null
            savedOldValue = null
        }
        val result = Helpers.recoverResult(state, subscriber)
        val continuation = subscriber
        val context = continuation.context
        val oldValue = ThreadContextUtils.updateThreadContext(context, null)
        val undispatched: UndispatchedContinuation<*>? =
            if (oldValue !== ThreadContextUtils.NO_THREAD_ELEMENTS) {
                CoroutineUtils.updateUndispatchedCompletion(continuation, context, oldValue)
            } else {
                null
            }
        try {
            subscriber.resumeWith(result)
        } finally {
            // The old context is restored here when no undispatched completion was found, or when
            // the found one still held a saved pair, which tryRelease clears; otherwise nothing is
            // restored at this point.
            if (undispatched == null || undispatched.tryRelease()) {
                ThreadContextUtils.restoreThreadContext(context, oldValue)
            }
        }
    }

    fun tryRelease(): Boolean {
        if (savedContext == null) return false
        savedContext = null
        savedOldValue = null
        return true
    }
}
