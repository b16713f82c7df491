package unnamed

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_incoming_calls_item_template.view.*

class IncomingCallsAdapter(
    private val onAccept: CallParams.IncomingCallParams.() -> Unit,
    private val onReject: CallParams.IncomingCallParams.() -> Unit,
    private val acceptEnabledProvider: () -> Boolean
) : AbstractItemDelegate() {


    override fun onCreateViewHolder(parent: ViewGroup)=
        IncomingCallViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_incoming_calls_item_template, parent, false),
            onAccept,
            onReject
        )

    // Every item is cast to CallListItem, so the list must hold only that type.
    override fun isForItemViewType(item: Any, items: List<Any?>, position: Int): Boolean {
        val listItem = item as CallListItem
        return listItem is CallListItem.IncomingCallItem
    }

    // Assumes this delegate matched the item. The item, holder and call params must be the
    // incoming types, or the casts throw.
    override fun bindItem(item: Any, viewHolder: RecyclerView.ViewHolder, payloads: List<Any?>) {

        (item as CallListItem.IncomingCallItem)
        (viewHolder as IncomingCallsAdapter.IncomingCallViewHolder)
        val call = item.call
        // Read on each bind, so a change shows only when the row is rebound.
        val acceptEnabled = acceptEnabledProvider()
        val callParams = call.callParams as CallParams.IncomingCallParams

        viewHolder.containerView.placeholderLetterView.setPlaceHolderFromText(callParams.callerName, true)
        viewHolder.containerView.callerName.text = callParams.callerName
        // When the from-number equals the caller name, the new-contact label is shown in place of
        // a number.
        viewHolder.containerView.callerNumber.text =
            if (callParams.fromNumber != callParams.callerName) callParams.number
            else viewHolder.containerView.callerNumber.context.getString(R.string.new_contact)

        viewHolder.containerView.acceptText.isEnabled = !acceptEnabled

        // Queue name takes precedence over the transferring agent. When both are empty, queueName
        // is not touched on this bind.
        if (callParams.flowName.isNotEmpty()) {
            viewHolder.containerView.queueName
                .text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    viewHolder.containerView.resources
                        .getString(R.string.call_queue_name, callParams.flowName), Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                Html.fromHtml(
                    viewHolder.containerView.resources.getString(R.string.call_queue_name, callParams.flowName)
                )
            }
        } else if (callParams.sourceAgentName.isNotEmpty()) {
            viewHolder.containerView.queueName.text =
                viewHolder.containerView.resources.getString(R.string.calls_transferred_by, callParams.sourceAgentName)
        }

        // Listeners are set on every bind, so a recycled row acts on its current call params.
        viewHolder.containerView.acceptText.setOnClickListener {
            viewHolder.onAccept(callParams)
        }

        viewHolder.containerView.rejectText.setOnClickListener {
            viewHolder.onReject(callParams)
        }
    }

   class IncomingCallViewHolder(
        override val containerView: View,
        val onAccept: CallParams.IncomingCallParams.() -> Unit,
        val onReject: CallParams.IncomingCallParams.() -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer{
        companion object{
            val viewType = 0
        }
    }
}
