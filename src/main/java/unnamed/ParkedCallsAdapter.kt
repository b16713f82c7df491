/*
 * Renders parked or completed calls as list rows in a RecyclerView delegate. It claims only
 * default parked-or-completed items and inflates one row layout per holder. Each bind evaluates
 * callStates() afresh and combines that pair with the row's disconnect state to set labels, timer,
 * colours and the enabled state of the two buttons. Click handling goes to listener objects that
 * receive the disconnect flag, the holder (which carries the view, resume and close callbacks) and
 * the call's params.
 */
package unnamed

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import timber.log.Timber

class ParkedCallsAdapter(
    val onView: (CallParams) -> Unit,
    val onResume: (CallParams) -> Unit,
    val onClose: (CallParams) -> Unit,
    val callStates: () -> Pair<Boolean, CallParams?>?
) : AbstractItemDelegate<ParkedCallListItem, ParkedCallListItem, ParkedCallsAdapter.ParkedCallViewHolder>() {

    override fun createViewHolder(parent: ViewGroup) =
        ParkedCallViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_parked_calls_list_item_template, parent, false), onView, onResume, onClose)

    /**
     * Returns true only for the ParkedOrCompletedCallDefaultItem subtype.
     */
    override fun isForItemViewType(item: ParkedCallListItem, items: MutableList<ParkedCallListItem>, position: Int) = item is ParkedCallListItem.ParkedOrCompletedCallDefaultItem

    override fun bindItem(item: ParkedCallListItem, holder: ParkedCallViewHolder, payloads: MutableList<Any>) {
        // This cast relies on isForItemViewType having accepted only this subtype.
        item as ParkedCallListItem.ParkedOrCompletedCallDefaultItem
        // Because callStates() is read on every bind, a rebind reflects the current call state.
        holder.bind(item.callUi, callStates(), item.showParkedAndDisconnectedIcon)
    }

    class ParkedCallViewHolder(
        val containerView: View,
        val viewCallback: (CallParams) -> Unit,
        val resumeCallback: (CallParams) -> Unit,
        val closeCallback: (CallParams) -> Unit
    ) : RecyclerView.ViewHolder(containerView) {

        fun bind(callUIObject: CallSession.ActiveCallUi, isCurrentCallInProgress: Pair<Boolean, CallParams?>?, showParkedAndDisconnectedIcon: Boolean) {
            val callParams = callUIObject.callParams
            itemView.findViewById<DualCharsPlaceholderLetterView>(R.id.dplvParkedCallPlaceholderLetterView).setPlaceHolderFromText(callUIObject.callDetailsUI.callerName, true)
            itemView.findViewById<AppCompatTextView>(R.id.atvParkedCallCallerName).text = callUIObject.callDetailsUI.callerName
            // When the name equals the number ignoring case (for example, both "+15551234"), the
            // number line shows the new-contact label instead.
            itemView.findViewById<AppCompatTextView>(R.id.atvParkedCallCallerNumber).text =
                itemView.findViewById<AppCompatTextView>(R.id.atvParkedCallCallerNumber).run {
                    if (callUIObject.callDetailsUI.callerName.equals(callUIObject.callDetailsUI.callerNumber, ignoreCase = true)) {
                        context.getString(R.string.new_contact)
                    } else callUIObject.callDetailsUI.callerNumber
                }
            // A call counts as disconnected when its post-call actions are VISIBILE.
            val isSipCallDisconnected = callUIObject.postCallActions.visibility == CallSession.Visibility.VISIBILE
            itemView.findViewById<View>(R.id.tvParkedCallDisconnected).also {
                it.isVisible = isSipCallDisconnected
            }
            // The disconnected label and the timer are mutually exclusive. The
            // parked-and-disconnected icon also needs the item flag.
            itemView.findViewById<View>(R.id.llParkedCallTimer).also {
                it.isVisible = !isSipCallDisconnected
            }
            itemView.findViewById<LinearLayout>(R.id.llParkedAndDisconnected).also {
                it.isVisible = true
            }
            itemView.findViewById<AppCompatImageView>(R.id.tvParkedAndDisconnectedIcon).also {
                it.isVisible = showParkedAndDisconnectedIcon && isSipCallDisconnected
            }
            (itemView.findViewById<Chronometer>(R.id.cmParkedCallTimer).apply {
                if (isSipCallDisconnected)
                    stop()
                else {
                    if (callUIObject.callDetailsUI.callMeta is CallSession.TimerState.CallTimer) {
                        Timber.d("${SystemClock.elapsedRealtime()} / ${(callUIObject.callDetailsUI.callMeta as CallSession.TimerState.CallTimer).startTime}")
                        base = (callUIObject.callDetailsUI.callMeta as CallSession.TimerState.CallTimer).startTime
                        start()
                    }
                }
            })
            // After a disconnect this call's actions stay available while it is the current call or no call is active.
            (itemView.findViewById<AppCompatTextView>(R.id.viewOrResumeText)).isEnabled = if (isSipCallDisconnected) {
                isCurrentCallInProgress?.second == callUIObject.callParams || isCurrentCallInProgress != null && !(isCurrentCallInProgress.first)
            } else {
                // When connected, resume is enabled only for a non-null pair whose Boolean is
                // false; a null pair disables it.
                isCurrentCallInProgress != null && !(isCurrentCallInProgress.first)
            }

            (itemView.findViewById<AppCompatTextView>(R.id.viewOrCloseText)).isEnabled = if ((isCurrentCallInProgress == null || isCurrentCallInProgress.first) && !isSipCallDisconnected) {
                // Close/view is disabled only while connected with a null pair or a true Boolean;
                // a disconnected row can always be closed.
                false
            } else
                true

            itemView.findViewById<AppCompatTextView>(R.id.viewOrCloseText).text =
                itemView.context.getString(if (isSipCallDisconnected) R.string.close else R.string.view_call)
            itemView.findViewById<AppCompatTextView>(R.id.viewOrResumeText).text =
                itemView.context.getString(if (isSipCallDisconnected) R.string.call_actions else R.string.resume_call)
            itemView.findViewById<AppCompatTextView>(R.id.viewOrResumeText).also {
                // Colour order: disabled colour first, then accent for disconnected, otherwise
                // accept colour. This depends on isEnabled being set above.
                it.setTextColor(itemView.context.themeAwareColor(if (!it.isEnabled) R.color.disabled_button_background_color else if (isSipCallDisconnected) R.color.colorAccent else R.color.call_actions_accept_text_color))
            }
            // Each bind replaces both listeners, so a click uses the disconnect flag and params
            // from the latest bind.
            itemView.findViewById<AppCompatTextView>(R.id.viewOrCloseText).setOnClickListener(ViewOrCloseClickListener(isSipCallDisconnected, this, callParams))
            itemView.findViewById<AppCompatTextView>(R.id.viewOrResumeText).setOnClickListener(CallFilterClickListener(isSipCallDisconnected, this, callParams))
        }
    }
}
