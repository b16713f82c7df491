package unnamed

open class IteratorSequencesKt : rx() {

    companion object {
        /**
         * Returns a sequence over this iterator, wrapped in [pq] unless it already is one.
         */
        @JvmStatic
        fun <T> Iterator<T>.asSequence(): sn1<T> {
            val sequence: sn1<T> = tn1(this)
            // A pq is used as it is and is not wrapped a second time.
            return if (sequence !is pq<*>) pq(sequence) else sequence
        }
    }
}
