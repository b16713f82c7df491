/*
 * Describes a continuation that exposes its coroutine context and accepts an untyped result to
 * resume with.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ResumableContinuation<in T> {
    val context: CoroutineContext
    fun resumeWith(result: Any?)
}
