/*
 * Saves and restores the state of a coroutine context's StateAccessor elements.
 * updateThreadContext reads each accessor's value and returns it as the old state.
 * restoreThreadContext writes that state back, so the two calls must be paired with the same
 * context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ThreadContextUtils {
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        // A null countOrElement is computed by ThreadCountFolder: 0 means no accessors, an element
        // means exactly one, and an Int means two or more.
        val elementOrCount = countOrElement ?: context.fold<Any?>(0, ThreadCountFolder)!!
        return when {
            elementOrCount == 0 -> {
                NO_THREAD_ELEMENTS
            }
            // With several accessors, each one's value is collected into a ThreadState sized by
            // the count.
            elementOrCount is Int -> context.fold(ThreadState(context, elementOrCount), ThreadStateAppender)
            else -> (elementOrCount as StateAccessor<Any?>).read(context)
        }
    }

    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        when {
            oldState === NO_THREAD_ELEMENTS -> return // very fast path when there are no thread context elements
            oldState is ThreadState -> {
                // Restore in reverse order of how the elements were saved
                for (i in oldState.elements.indices.reversed()) {
                    oldState.elements[i]!!.write(context, oldState.values[i])
                }
            }
            else -> {
                val element = context.fold<Any?>(null, ThreadElementFinder) as StateAccessor<Any?>
                element.write(context, oldState)
            }
        }
    }

    @JvmField
    val NO_THREAD_ELEMENTS: Any = Symbol("NO_THREAD_ELEMENTS")
}
