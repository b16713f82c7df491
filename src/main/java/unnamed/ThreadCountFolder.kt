/*
 * Fold step: starting from 0, the first StateAccessor becomes the accumulator, a second makes it
 * 2, and each further one adds 1.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ThreadCountFolder : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (element is StateAccessor<*>) {
            val count = countOrElement as? Int ?: 1
            return if (count == 0) element else count + 1
        }
        return countOrElement
    }
}
