/*
 * Models the rows of a contact search list as either an empty placeholder or a contact result,
 * together with a DiffUtil callback. Two placeholders always match each other. Two results are the
 * same item when their contact ids are equal, and have the same contents when their Contact
 * objects are equal. A placeholder and a result never match.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.dorvalin.freshcaller.backend.model.Contact

sealed class ContactSearchListItem {
    /**
     * EmptyItem is a plain class and compares by identity, so the callback matches it by type
     * rather than with ==.
     */
    class EmptyItem : ContactSearchListItem()
    data class ContactResult(val contact: Contact) : ContactSearchListItem()

    object ItemDiffCallback : DiffUtil.ItemCallback<ContactSearchListItem>() {
        override fun areItemsTheSame(
            oldItem: ContactSearchListItem,
            newItem: ContactSearchListItem
        ): Boolean {
            return when {
                oldItem is EmptyItem && newItem is EmptyItem -> true
                oldItem is ContactResult && newItem is ContactResult -> {
                    oldItem.contact.id == newItem.contact.id
                }
                else -> {
                    false
                }
            }
        }

        override fun areContentsTheSame(
            oldItem: ContactSearchListItem,
            newItem: ContactSearchListItem
        ): Boolean {
            return when {
                oldItem is EmptyItem && newItem is EmptyItem -> true
                oldItem is ContactResult && newItem is ContactResult -> {
                    oldItem.contact == newItem.contact
                }
                else -> false
            }
        }
    }
}
