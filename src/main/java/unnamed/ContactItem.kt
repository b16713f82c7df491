/*
 * Pairs a contact with its list position and whether it is drawn as selected.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Contact

class ContactItem(
    val contact: Contact,
    val position: Int,
    val shouldShowSelectedUi: Boolean
)
