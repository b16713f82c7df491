/*
 * Binds call-history rows in a RecyclerView through an adapter delegate. The owning adapter asks
 * isForViewType which positions belong here, calls onCreateViewHolder to inflate a row and wire
 * its click, and then calls onBindViewHolder. Binding fills the caller name and number, the play
 * icon, the divider, a formatted time, the related-call count, and a color and icon chosen by call
 * type. Colors and the unknown-contact text are lazy properties on CallViewHolder, so each holder
 * resolves them from its own context once.
 */
package unnamed

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import androidx.core.content.ContextCompat
import com.dorvalin.freshcaller.backend.model.Call
import unnamed.DateUtils2.ISO_8601_FORMAT
import unnamed.DateUtils2.ISO_8601_FORMAT_NON_UTC
import unnamed.DateUtils2.isCurrentYear
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onPositionClick receives the tapped adapter position, visibilityPredicate decides per position
 * whether this delegate is skipped, and hasRestrictedCallLogs hides the play icon.
 */
class CallsAdapter(
    private val onPositionClick: (Int) -> Unit,
    private val visibilityPredicate: (Int) -> Boolean,
    private val hasRestrictedCallLogs: Boolean
) : AdapterDelegate<List<*>>() {

    /**
     * Claims a position only when visibilityPredicate returns false, so a true result leaves that
     * row to another delegate.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean = !visibilityPredicate(position)

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast allows null; a null item skips all field binding below, so only prepareForBind
        // runs for it.
        val call = items[position] as Call?
        val isLast = position == items.size - 1
        val viewHolder = (holder as CallViewHolder)
        val itemView = viewHolder.itemView

        // Scoping to the holder lets unknownContact, missedColor and normalColor resolve to that
        // holder's lazy properties.
        with(viewHolder) {
            itemView.findViewById<ViewGroup>(R.id.callsListItemContainer).prepareForBind()

            call?.let {
                itemView.findViewById<TextView>(R.id.callerName).text = it.caller_name

                // A name_set of null or false shows the localized unknown-contact text instead of
                // the number.
                itemView.findViewById<TextView>(R.id.callerNumber).text =
                    if (it.name_set == true) it.caller_number
                    else unknownContact

                val recordingUrl = it.recording_url

                // The play icon is shown only when a recording exists and the call logs are not restricted
                itemView.findViewById<View>(R.id.playIcon).visibility =
                    if (recordingUrl?.isNotEmpty() == true && !hasRestrictedCallLogs) View.VISIBLE
                    else View.GONE

                // The last row uses INVISIBLE rather than GONE, so the divider still keeps its
                // space in the layout.
                itemView.findViewById<View>(R.id.divider).visibility =
                    if (isLast) View.INVISIBLE
                    else View.VISIBLE
                val callTime: String = it.call_time
                val context = itemView.context
                itemView.findViewById<TextView>(R.id.callTime)
                    .text = try {
                        // A trailing Z selects ISO_8601_FORMAT and anything else
                        // ISO_8601_FORMAT_NON_UTC; any parse or formatting exception falls to the
                        // catch, which shows time_unknown.
                        val date = if (callTime.endsWith("Z")) ISO_8601_FORMAT.parse(callTime)
                        else ISO_8601_FORMAT_NON_UTC.parse(callTime)
                        val time = date.time
                        // A call from today shows only a 12-hour time with AM/PM, a call from the
                        // current year shows day and short month, and older calls add the year;
                        // Locale.US keeps month and AM/PM names in English whatever the device
                        // locale.
                        when {
                            DateUtils.isToday(time) -> SimpleDateFormat("h:mm a", Locale.US)
                            isCurrentYear(time) -> SimpleDateFormat("d MMM", Locale.US)
                            else -> SimpleDateFormat("d MMM yyyy", Locale.US)
                        }.format(Date(time))
                    } catch (e: Exception) {
                        Timber.e(e, "DateFormat parsing failed for $callTime")
                        context.getString(R.string.time_unknown)
                    }

                // Elvis binds tighter than >, so a null count becomes 0 and hides the label, while
                // a count of 3 shows it with 3 passed to the format string.
                if (it.related_calls_count ?: 0 > 0) {
                    itemView.findViewById<View>(R.id.relatedCallsCountText).visibility = View.VISIBLE
                    itemView.findViewById<AppCompatTextView>(R.id.relatedCallsCountText).text =
                        itemView.context.getString(R.string.related_calls_count_text, it.related_calls_count)
                } else {
                    itemView.findViewById<View>(R.id.relatedCallsCountText).visibility = View.GONE
                }
                // Abandoned, missed and unsuccessful-callback calls get missedColor, and the other
                // listed types get normalColor; each branch sets both color and icon because a
                // recycled row keeps whatever the previous item set.
                when (it.call_type) {
                    Call.CallType.INCOMING_ABANDONED -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(missedColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_call_incoming_abandoned)
                    }
                    Call.CallType.INCOMING_MISSED_CALL -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(missedColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_call_incoming_missed)
                    }
                    Call.CallType.INCOMING_ON_HOLD,
                    Call.CallType.INCOMING_IN_PROGRESS,
                    Call.CallType.INCOMING_RINGING,
                    Call.CallType.INCOMING_QUEUED,
                    Call.CallType.INCOMING_COMPLETED -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(normalColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_call_incoming_success)
                    }
                    Call.CallType.OUTGOING_ON_HOLD,
                    Call.CallType.OUTGOING_IN_PROGRESS,
                    Call.CallType.OUTGOING_RINGING,
                    Call.CallType.OUTGOING_COMPLETED -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(normalColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_call_outgoing_success)

                    }
                    Call.CallType.OUTGOING_NO_ANSWER -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(normalColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_call_outgoing_missed)

                    }
                    Call.CallType.INCOMING_VOICEMAIL,
                    Call.CallType.VOICEMAIL_IN_PROGRESS,
                    Call.CallType.OUTGOING_VOICEMAIL -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(normalColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_voicemail)
                    }
                    Call.CallType.VOICEMAIL_DROP -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(normalColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_voicemail_drop)
                    }
                    Call.CallType.CALLBACK_SUCCESSFUL,
                    Call.CallType.CALLBACK_COMPLETED,
                    Call.CallType.CALLBACK_IN_PROGRESS,
                    Call.CallType.CALLBACK_ON_HOLD -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(normalColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_successfull_callback)
                    }
                    Call.CallType.CALLBACK_UNSUCCESSFUL -> {
                        itemView.findViewById<TextView>(R.id.callerName)
                            ?.setTextColor(missedColor)
                        itemView.findViewById<AppCompatImageView>(R.id.callTypeIndicator)
                            ?.setImageResource(R.drawable.ic_unsuccessfull_callback)
                    }
                    else -> {
                        // An unlisted type sets neither color nor icon, so the row keeps those
                        // from the item it last showed.
                        Timber.d("Did not receive correct call type!")
                    }
                }
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself, while parent still
     * supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = CallViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_calls_list_item, parent, false),
        onPositionClick, hasRestrictedCallLogs
    )

    /**
     * Holds the click callback and the restriction flag passed in by the adapter, although binding
     * reads the adapter's own flag.
     */
    class CallViewHolder(val rootView: View, private val onPositionClick: (Int) -> Unit, val hasRestrictedCallLogs: Boolean) :
        RecyclerView.ViewHolder(rootView) {

        // Resolved on first access during binding and cached for the life of this holder.
        val normalColor by lazy { ContextCompat.getColor(context, R.color.recent_call_item_normal_color) }
        val missedColor by lazy { ContextCompat.getColor(context, R.color.recent_call_item_missed_call_color) }
        val unknownContact by lazy { context.getString(R.string.contact_unknown) }

        // Read from itemView on each access, so it matches the context the row was inflated with.
        private val context: Context
            get() = itemView.context

        init {
            // Set once at creation, but the position is read at tap time, so it reflects the row's
            // current binding.
            itemView.findViewById<ConstraintLayout>(R.id.callsListItemContainer).setOnClickListener {
                // NO_INDEX is 0, so adapterPosition passes through unchanged, including
                // RecyclerView.NO_POSITION (-1) if the row is tapped while detached or awaiting
                // layout.
                onPositionClick(adapterPosition + NO_INDEX)
            }
        }

        companion object {
            const val NO_INDEX = 0
        }
    }
}
