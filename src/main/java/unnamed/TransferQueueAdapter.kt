/*
 * Paged RecyclerView adapter that shows call flows as rows with a name and a second label whose
 * text depends on the flow type. Rows are diffed by id for identity and by equality for contents.
 * Each row's clicks go through PositionClickListener to an ItemSelectionHandler built with this
 * adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CallFlow
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Adapter to bind list of transfer queues.
 *
 */
class TransferQueueAdapter @javax.inject.Inject constructor() : PagedListAdapter<CallFlow, TransferQueueAdapter.QueueViewHolder>(FlowDiffCallback) {

    object FlowDiffCallback : DiffUtil.ItemCallback<CallFlow>() {
        /**
         * Equal ids mark the same row, so a changed flow with the same id is rebound in place
         * rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: CallFlow, newItem: CallFlow) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: CallFlow, newItem: CallFlow) = oldItem == newItem
    }

    /**
     * A hot subject: subscribers receive only flows emitted after they subscribe.
     */
    val flows = PublishSubject.create<CallFlow>()

    class QueueViewHolder(val rowView: View, onClick: (Int) -> Unit) : RecyclerView.ViewHolder(rowView) {

        companion object {
            const val DEFAULT_POSITION = 0
        }

        init {
            rowView.setOnClickListener(PositionClickListener(onClick, this, 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder {
        return QueueViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_transfer_avaialble_queues_list_item, parent, false),
            ItemSelectionHandler(this)
        )
    }

    override fun onBindViewHolder(holder: QueueViewHolder, position: Int) {
        // getItem gives null for unloaded placeholders, and then the recycled row keeps its
        // previous text.
        getItem(position)?.run {
            holder.rowView.findViewById<AppCompatTextView>(R.id.transferQueueName).text = name
            holder.rowView.findViewById<AppCompatTextView>(R.id.transferQueueAvailableAgents).apply {
                val label = when (type) {
                    CallFlow.Type.CALL_QUEUE -> {
                        val availableCount = agentCount
                        visibility = when {
                            // A null or empty count hides the label but keeps its space; text is
                            // still set below.
                            availableCount.isNullOrEmpty() -> View.INVISIBLE
                            else -> View.VISIBLE
                        }
                        Timber.d("Agent count : $agentCount")
                        // A null count shows as "0"; text that fails to parse, such as "abc", is
                        // logged and also shown as "0".
                        var queueCount = agentCount ?: "0"
                        var countInt: Int
                        try {
                            countInt = queueCount.toInt()
                        }
                        catch (ex: NumberFormatException) {
                            Timber.e(ex)
                            queueCount = "0"
                            countInt = 0
                        }
                        // Exactly 1 picks the singular string; 0 or 5 pick the plural, with the
                        // count string as the format argument.
                        val textStringResource = if (countInt == 1) {
                            R.string.available_agent_count
                        }
                        else {
                            R.string.available_agents_count
                        }
                        context.getString(textStringResource, queueCount)
                    }
                    CallFlow.Type.IVR -> {
                        // IVR and default rows always show their label, undoing a hidden state
                        // left by a recycled queue row.
                        visibility = View.VISIBLE
                        context.getString(R.string.recent_flow_type_IVR)
                    }
                    CallFlow.Type.DEFAULT -> {
                        visibility = View.VISIBLE
                        context.getString(R.string.unknown_call_flow)
                    }
                }
                text = label
            }
        }
    }
}
