/*
 * Sorting is deferred until iteration, and each iterator() call copies the source into a new list
 * and sorts it.
 */
package unnamed

internal class SortedSequence<T>(private val source: SequenceSource<T>, private val comparator: Comparator<T>) :
    SequenceSource<T> {
    override fun iterator(): Iterator<T> {
        val sortedList = source.toMutableList()
        ListSorter.sort(sortedList, comparator)
        return sortedList.iterator()
    }
}
