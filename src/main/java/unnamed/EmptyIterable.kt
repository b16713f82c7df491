package unnamed

/**
 * An iterable that returns the empty iterator.
 */
class EmptyIterable private constructor() : SequenceSource<Any?> {
    override fun iterator(): Iterator<Any?> {
        return NoElementsIterator.INSTANCE
    }

    companion object {
        /**
         * Single shared instance, since the constructor is private; iterator() hands out the
         * shared NoElementsIterator.
         */
        val EMPTY: EmptyIterable? = EmptyIterable()
    }
}
