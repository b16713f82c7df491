/*
 * Binds Call objects to rows, and CallDiffCallback decides which rows change when a new list is
 * submitted. The holder keeps no view references, so each bind looks up its views by id on the
 * row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Call

/**
 * A contact's recent calls on the contact screen: direction and number, and when.
 */
class RecentCallsAdapter : ListAdapter<Call, RecentCallsAdapter.RecentCallViewHolder>(CallDiffCallback) {

    /**
     * The row layout is inflated without being attached to the parent; RecyclerView adds it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecentCallViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_calls_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: RecentCallViewHolder, position: Int) {
        val call = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.callerName).text = call.caller_number
        holder.itemView.findViewById<TextView>(R.id.callerNumber).text = call.agentName.orEmpty()
        // When callTimeText gives null, the time_unknown string is shown.
        holder.itemView.findViewById<TextView>(R.id.callTime).text =
            DateUtils2.callTimeText(call.call_time, false) ?: holder.itemView.context.getString(R.string.time_unknown)
        // Only the last row hides its divider. INVISIBLE keeps the divider's space, so every row
        // has the same height.
        holder.itemView.findViewById<View>(R.id.divider).visibility =
            if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        // A call_type whose name starts with OUTGOING gets the outgoing icon; a null type or any
        // other name gets the incoming icon.
        holder.itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator).setImageResource(
            if (call.call_type?.name?.startsWith("OUTGOING") == true) R.drawable.ic_call_outgoing_success
            else R.drawable.ic_call_incoming_success
        )
    }

    class RecentCallViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
