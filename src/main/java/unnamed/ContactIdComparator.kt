/*
 * Orders items by ContactNumber id after casting both; compareValues puts null ids first.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.ContactNumber
import java.util.Comparator

class ContactIdComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val a = a as ContactNumber
        val b = b as ContactNumber
        return compareValues(a.id, b.id)
    }
}
