/*
 * Bounded range contract over comparable values that adds a precedes test.
 */
package unnamed

interface OrderedSet<T : Comparable<T>> : BoundedRange<T> {

    fun precedes(a: T, b: T): Boolean

    override fun isEmpty(): Boolean
}
