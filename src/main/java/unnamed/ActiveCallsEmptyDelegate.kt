/*
 * Delegate that handles only empty-list items: it inflates a one-text row for them and, on each
 * bind, fills that row with the no-incoming-calls string.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.dorvalin.freshcaller.R

class ActiveCallsEmptyDelegate : AbstractItemDelegate<Any, Any, RecyclerView.ViewHolder>() {

    class EmptyViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

    /**
     * attachToRoot is false because the list attaches the row itself.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = EmptyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_active_calls_empty_item, parent, false)
    )

    /**
     * Only EmptyItem claims this delegate, so it never binds real call rows.
     */
    override fun isForItemViewType(item: Any, items: List<Any>, position: Int): Boolean =
            item is CallListItem.EmptyItem

    override fun bindItem(item: Any, viewHolder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast holds because this delegate only creates EmptyViewHolder and is picked only for
        // EmptyItem rows.
        val holder = viewHolder as EmptyViewHolder
        holder.containerView.findViewById<AppCompatTextView>(R.id.tvActiveCallsEmptyView).text =
                holder.containerView.context.getString(R.string.no_incoming_calls)
    }
}
