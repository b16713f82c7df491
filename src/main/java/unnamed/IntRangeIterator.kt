/*
 * Iterates ints from first toward last by step, stopping after the value equal to last; hasMore
 * starts false when the sign of step points away from last.
 */
package unnamed

import java.util.NoSuchElementException

class IntRangeIterator(first: Int, val last: Int, val step: Int) : PrimitiveIntIterator() {
    var hasMore = if (step > 0) first <= last else first >= last
    /**
     * For an empty range next is set to last, so a first nextInt call throws
     * NoSuchElementException.
     */
    var next = if (hasMore) first else last

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value
    }
}
