package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.dorvalin.freshcaller.backend.model.Contact

/**
 * Contacts are the same row when their ids match, and need no rebind when they are equal.
 */
class ContactDiffCallback : DiffUtil.ItemCallback<Contact>() {

    override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Contact, newItem: Contact): Boolean = oldItem == newItem

    companion object {
        @JvmField
        val instance = ContactDiffCallback()
    }
}
