/*
 * Iterates an array front to back, reporting the end as NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException

class ArrayIterator<T> internal constructor(private val items: Array<T>) : Iterator<T> {

    private var index = 0
    override fun hasNext(): Boolean = index < items.size

    override fun next(): T {
      try {
        return items[index++]
      } catch (e: ArrayIndexOutOfBoundsException) {
        // Undoes the failed post-increment, so index stays at items.size and hasNext stays false.
        index--
        throw NoSuchElementException(e.message)
      }
    }
  }
