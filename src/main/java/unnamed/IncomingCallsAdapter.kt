/*
 * Renders incoming-call rows for a delegate-driven list. isForItemViewType claims
 * IncomingCallDefaultItem rows, and createViewHolder inflates the row template and hands the
 * holder the accept and reject callbacks. bindItem fills in the caller's name, number and
 * placeholder letters, picks the queue or transfer line, and wires both buttons.
 * acceptEnabledProvider is read on every bind, so binding a row again refreshes the accept
 * button's state. Clicks invoke the callbacks with that row's IncomingCallParams as the receiver.
 */
package unnamed

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView

class IncomingCallsAdapter(
    private val onAccept: CallParams.IncomingCallParams.() -> Unit,
    private val onReject: CallParams.IncomingCallParams.() -> Unit,
    private val acceptEnabledProvider: () -> Boolean
) : AbstractItemDelegate<CallListItem.IncomingCallDefaultItem, CallListItem, IncomingCallsAdapter.IncomingCallViewHolder>() {


    override fun createViewHolder(parent: ViewGroup)=
        IncomingCallViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_incoming_calls_item_template, parent, false),
            onAccept,
            onReject
        )

    override fun isForItemViewType(item: CallListItem, items: List<CallListItem>, position: Int): Boolean {
        val listItem = item
        return listItem is CallListItem.IncomingCallDefaultItem
    }

    /**
     * The payloads are ignored, so every bind rewrites all of the row's fields.
     */
    override fun bindItem(item: CallListItem.IncomingCallDefaultItem, viewHolder: IncomingCallViewHolder, payloads: List<Any>) {

        val call = item.call
        val acceptEnabled = acceptEnabledProvider()
        // This cast throws if the item's call carries a different kind of params.
        val callParams = call.callParams as CallParams.IncomingCallParams

        viewHolder.containerView.findViewById<DualCharsPlaceholderLetterView>(R.id.placeholderLetterView).setPlaceHolderFromText(callParams.callerName, true)
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.callerName).text = callParams.callerName
        // When callerName differs from fromNumber, the number field is shown. When they are equal,
        // the new_contact string is shown instead.
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.callerNumber).text =
            if (callParams.fromNumber != callParams.callerName) callParams.number
            else viewHolder.containerView.findViewById<AppCompatTextView>(R.id.callerNumber).context.getString(R.string.new_contact)

        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.acceptText).isEnabled = !acceptEnabled

        // Queue name takes precedence over the transferring agent. When both are empty, queueName
        // is cleared on this bind.
        if (callParams.flowName.isNotEmpty()) {
            // On API 24 and above, the overload with FROM_HTML_MODE_LEGACY is used, because the
            // one-argument form is deprecated there.
            viewHolder.containerView.findViewById<AppCompatTextView>(R.id.queueName)
                .text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    viewHolder.containerView.resources
                        .getString(R.string.call_queue_name, callParams.flowName), Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                // Below API 24, only the one-argument fromHtml exists.
                Html.fromHtml(
                    viewHolder.containerView.resources.getString(R.string.call_queue_name, callParams.flowName)
                )
            }
        } else if (callParams.sourceAgentName.isNotEmpty()) {
            viewHolder.containerView.findViewById<AppCompatTextView>(R.id.queueName).text =
                viewHolder.containerView.resources.getString(R.string.calls_transferred_by, callParams.sourceAgentName)
        } else {
            viewHolder.containerView.findViewById<AppCompatTextView>(R.id.queueName).text = ""
        }

        // Listeners are replaced on every bind, so a recycled holder reports the params of the row
        // it currently shows.
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.acceptText).setOnClickListener {
            viewHolder.onAccept(callParams)
        }

        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.rejectText).setOnClickListener {
            viewHolder.onReject(callParams)
        }
    }

   /**
    * Keeps the row view together with the two callbacks that the click listeners invoke.
    */
   class IncomingCallViewHolder(
        val containerView: View,
        val onAccept: CallParams.IncomingCallParams.() -> Unit,
        val onReject: CallParams.IncomingCallParams.() -> Unit
    ) : RecyclerView.ViewHolder(containerView) {
        companion object{
            val viewType = 0
        }
    }
}
