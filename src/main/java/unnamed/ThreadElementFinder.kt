/*
 * Fold step that returns the first StateAccessor in the context, keeping it once found, or null if
 * there is none.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ThreadElementFinder : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(element: Any?, otherElement: CoroutineContext.Element): Any? {
        val found = element as StateAccessor<*>?
        if (found != null) return found
        if (otherElement is StateAccessor<*>) return otherElement
        return null
    }
}
