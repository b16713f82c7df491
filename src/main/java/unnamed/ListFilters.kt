/*
 * Removes in place every element that matches a predicate and returns whether any was removed. The
 * method it uses depends on whether the list supports RandomAccess.
 */
package unnamed

import java.util.RandomAccess

open class ListFilters : ListSorter() {

    companion object {
        @JvmStatic
        fun <T> removeAll(list: MutableList<T>, predicate: (T) -> Boolean): Boolean {
            var result = false
            // Without RandomAccess, the iterator's remove drops matches during one pass.
            if (list !is RandomAccess) {
                val each = list.iterator()
                while (each.hasNext()) {
                    if (predicate(each.next())) {
                        each.remove()
                        result = true
                    }
                }
            } else {
                // Kept elements are moved to the front. For [1,2,3,4] with "is even": 1 stays at
                // 0, 3 is written to 1, writeIndex ends at 2, and the tail is cut to give [1,3].
                val lastIndex = list.lastIndex
                var writeIndex = 0
                for (x in 0..lastIndex) {
                    val element = list[x]
                    if (!predicate(element)) {
                        if (writeIndex != x)
                            list[writeIndex] = element
                        writeIndex += 1
                    }
                }
                if (writeIndex < list.size) {
                    // Removing from the end keeps the lower indices valid while the tail is cut.
                    for (i in list.lastIndex downTo writeIndex)
                        list.removeAt(i)
                    result = true
                }
            }
            return result
        }
    }
}
