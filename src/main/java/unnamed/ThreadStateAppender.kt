/*
 * Fold step that records each StateAccessor and its current value at the next index of the
 * ThreadState's parallel arrays; other elements pass through unchanged.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ThreadStateAppender : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is StateAccessor<*>) {
            val oldValue = (element as StateAccessor<Any?>).read(state.context)
            val i = state.index++
            state.values[i] = oldValue
            state.elements[i] = element as StateAccessor<Any?>
        }
        return state
    }
}
