/*
 * Three contact choices, each pairing a label string resource with an icon drawable resource.
 */
package unnamed

import com.dorvalin.freshcaller.R

enum class ContactOption(val labelRes: Int, val iconRes: Int) {
    CREATE_NEW_CONTACT(R.string.create_new_contact, R.drawable.ic_add),
    EXISTING_CONTACT(R.string.add_to_existing_contact, R.drawable.ic_add_to_contact),
    CLOSE(R.string.close, R.drawable.ic_close_contact)
}
