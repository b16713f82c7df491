/*
 * Exposes a SequenceSource as an Iterable by handing out its iterator on each call.
 */
package unnamed

class WrappedIterable(
    private val source: SequenceSource
) : Iterable<Any> {
    override fun iterator(): Iterator<Any> {
        return source.iterator()
    }
}
