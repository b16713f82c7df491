/*
 * Orders contact numbers by ascending id; a null argument throws NullPointerException.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.ContactNumber

class ContactNumberComparator<T> : Comparator<ContactNumber> {
  override fun compare(o1: ContactNumber?, o2: ContactNumber?): Int =
    compareValues(o1!!.id, o2!!.id)
}
