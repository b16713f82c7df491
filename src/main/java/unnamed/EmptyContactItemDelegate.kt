/*
 * Renders the placeholder row of the contact search list. It claims only EmptyItem entries,
 * inflates a fixed template for them, and has no data to bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R

class EmptyContactItemDelegate : AbstractItemDelegate<ContactSearchListItem.EmptyItem, ContactSearchListItem, EmptyContactItemDelegate.EmptyViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): EmptyViewHolder {
        return EmptyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_adapter_contacts_empty_item_template, parent, false)
        )
    }

    override fun isForItemViewType(
        item: ContactSearchListItem,
        items: List<ContactSearchListItem>,
        position: Int
    ): Boolean {
        return item is ContactSearchListItem.EmptyItem
    }

    /**
     * Nothing to bind: the row shows only its inflated layout.
     */
    override fun bindItem(item: ContactSearchListItem.EmptyItem, viewHolder: EmptyViewHolder, payloads: List<Any>) {
    }

    class EmptyViewHolder(
        containerView: View
    ): RecyclerView.ViewHolder(containerView)
}
