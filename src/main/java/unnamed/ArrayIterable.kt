/*
 * Exposes an array as a Sequence by handing out its iterator.
 */
package unnamed

class ArrayIterable(val array: Array<Any?>) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> {
        return array.iterator()
    }
}
