/*
 * Adapter delegate that renders the placeholder row of a parked-call list. isForItemViewType
 * claims only PlaceholderItem entries, createViewHolder inflates the empty-state layout, and
 * bindItem sets the no-parked-calls message on it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.heapanalytics.android.internal.HeapInternal

class EmptyActiveCallsDelegate :
    AbstractItemDelegate<ParkedCallListItem.PlaceholderItem, ParkedCallListItem, RecyclerView.ViewHolder>() {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still applies its layout params.
        return EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_active_calls_empty_item,
            parent, false))
    }

    override fun isForItemViewType(item: ParkedCallListItem, items: List<ParkedCallListItem>, position: Int): Boolean {
        return item is ParkedCallListItem.PlaceholderItem
    }

    override fun bindItem(item: ParkedCallListItem.PlaceholderItem, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast holds because this delegate's createViewHolder only builds EmptyViewHolder; any
        // other holder would throw ClassCastException.
        holder as EmptyViewHolder
        // Payloads are ignored, so every bind sets the full text again.
        HeapInternal.suppress_android_widget_TextView_setText(
            holder.containerView.findViewById<AppCompatTextView>(R.id.tvActiveCallsEmptyView),
            holder.containerView.context.getString(R.string.no_parked_calls))
    }

    class EmptyViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)
}
