/*
 * An immutable, left-leaning chain of context elements in which each node adds the newest element,
 * older ones sit in left, and the innermost left is a single element. Lookups run from newest to
 * oldest, folds run oldest first, and equality ignores order.
 */
package unnamed

import java.io.Serializable

internal class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
) : CoroutineContext, Serializable {
    /**
     * The count is two for the innermost node plus one for each outer node, so ((A, B), C) gives
     * 3.
     */
    fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)


    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // A match at this node drops just this element by returning left; otherwise the removal
        // recurses, and an unchanged left returns this without allocating.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equal size plus every element of this being found in other proves equality in any order,
        // and the summed hashCode is likewise independent of order.
        return this === other || other is CombinedContext && other.size() == size() && other.contains(this)
    }

    private fun contains(element: CoroutineContext.Element): Boolean = get(element.key) == element

    private fun contains(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as CoroutineContext.Element)
            }
        }
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else context.fold(this, PlusOperation)

    override fun toString(): String = "[" + fold("", ElementNameFolder) + "]"
}
