/*
 * Backs a selectable list of agent availability statuses, with one row per entry in statuses.
 * Every holder gets the same currentStatus, so only the row equal to it gets the accent colour,
 * medium typeface, selected background and checkmark. Tapping a row hands that row's status to
 * onStatusSelected. The adapter never updates currentStatus itself, so the highlighted row stays
 * the same until a new adapter is built.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.network.NetworkManager
import com.heapanalytics.android.internal.HeapInternal

class AvailabilityStatusAdapter(
    private val currentStatus: Agent.AvailabilityStatus,
    private val onStatusSelected: (Agent.AvailabilityStatus) -> Unit,
    private val statuses: List<Agent.AvailabilityStatus>,
    private val networkManager: NetworkManager
) : RecyclerView.Adapter<AvailabilityStatusAdapter.StatusViewHolder>() {

    /**
     * Each holder receives the adapter's shared values, so it can resolve a click on its own from
     * its current position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        return StatusViewHolder(
            currentStatus,
            onStatusSelected,
            statuses,
            networkManager,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_agent_availability_selection_item_template, parent, false)
        )
    }

    override fun getItemCount() = statuses.size

    /**
     * Binding sets the icon and label for the status at this position, then applies or resets the
     * selected style.
     */
    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        val status = statuses[position]
        holder.itemView.findViewById<TextView>(R.id.statusText).apply {
            // Only ONLINE, OFFLINE, ACW and BUSY set a label. Any other status leaves the text
            // view's icon, text and visibility as they already were.
            when (status) {
                Agent.AvailabilityStatus.ONLINE -> {
                    // Only the start (left) drawable is set. The zero arguments clear the top, end
                    // and bottom drawables.
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.agent_status_dot_available_borderless, 0, 0, 0)
                    visibility = View.VISIBLE
                    // Sets the text from the string resource through the Heap analytics wrapper
                    // around TextView.setText.
                    HeapInternal.suppress_android_widget_TextView_setText(this, R.string.online)
                }
                Agent.AvailabilityStatus.OFFLINE -> {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.agent_status_dot_offline_borderless, 0, 0, 0)
                    visibility = View.VISIBLE
                    HeapInternal.suppress_android_widget_TextView_setText(this, R.string.offline)
                }
                Agent.AvailabilityStatus.ACW -> {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.agent_status_dot_loading_borderless, 0, 0, 0)
                    visibility = View.VISIBLE
                    HeapInternal.suppress_android_widget_TextView_setText(this, R.string.after_call_work)
                }
                Agent.AvailabilityStatus.BUSY -> {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.agent_status_dot_busy_borderless, 0, 0, 0)
                    visibility = View.VISIBLE
                    HeapInternal.suppress_android_widget_TextView_setText(this, R.string.busy)
                }
                else -> {
                }
            }
        }
        // selectedStatus holds currentStatus for every holder, so this compares the row's status
        // with the current status.
        if (holder.selectedStatus == status) {
            holder.itemView.apply {
                background = AppCompatResources.getDrawable(context, R.drawable.outgoing_number_selected_background)
                findViewById<TextView>(R.id.statusText).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                }
                findViewById<View>(R.id.checkmark).visibility = View.VISIBLE
            }
        } else {
            // A recycled holder may have shown the selected style, so unselected rows reset
            // background, text color, typeface and checkmark.
            holder.itemView.apply {
                background = holder.defaultBackground
                findViewById<TextView>(R.id.statusText).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.primaryText))
                    setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
                findViewById<View>(R.id.checkmark).visibility = View.GONE
            }
        }
    }

    class StatusViewHolder(
        val selectedStatus: Agent.AvailabilityStatus,
        val statusSelections: (Agent.AvailabilityStatus) -> Unit,
        val statuses: List<Agent.AvailabilityStatus>,
        val networkManager: NetworkManager,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Captured when the holder is created, before any bind swaps in the selected background.
         * The unselected branch restores it from here.
         */
        val defaultBackground = itemView.background

        init {
            itemView.setOnClickListener {
                // A holder whose position is NO_POSITION, for example during removal, ignores the
                // click instead of indexing statuses with -1.
                if (adapterPosition != RecyclerView.NO_POSITION) statusSelections.invoke(statuses[adapterPosition])
            }
        }
    }
}
