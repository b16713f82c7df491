/*
 * Builds one list row per related call, such as a transfer, queue transfer or callback, for an
 * ArrayAdapter whose list starts empty. getView inflates a new row each time. Three separate when
 * blocks on call_type then set the status text with an elapsed time, the status icon, and the type
 * label; the first two log an error for a type they do not list. After that, rows of failed
 * descendant calls are recoloured with icon_red, and a tap passes the row's Call to onItemClick. A
 * recording indicator appears for recorded calls when showRecording is false.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Call.CallType
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * showRecording set to true hides every row's recording indicator; onItemClick receives the Call
 * of a tapped row.
 */
class RelatedCallAdapter(
    context: Context,
    private val showRecording: Boolean,
    private val onItemClick: (owner: Call) -> Unit
) : ArrayAdapter<Call>(context, 0, mutableListOf()) {

    /**
     * convertView is never reused: every call inflates a fresh row. That is why the view-holder
     * lint warning is suppressed and why no view state needs resetting between items.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, since the list attaches the returned view itself.
        val contentView =
            LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_adapter_related_call_list_item,
                    parent,
                    false
                )

        // A null item returns the inflated row with nothing filled in and no click listener.
        getItem(position)?.let {

            // The agent name comes from CallNameFormatter for every item, whatever its type.
            contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallAgentName).text =
                CallNameFormatter.getAgentName(it)

            // Transfer status text and the time of the transfer
            when (it.call_type) {

                // Warm and cold transfers that have not failed show the transferred_at text
                // followed by the transfer time; WARM_TRANSFER_COMPLETED and
                // COLD_TRANSFER_COMPLETED belong here too.
                CallType.WARM_TRANSFER_ON_HOLD,
                CallType.WARM_TRANSFER_IN_PROGRESS,
                CallType.WARM_TRANSFER_COMPLETED,
                CallType.WARM_TRANSFER_SUCCESSFUL,
                CallType.COLD_TRANSFER_COMPLETED,
                CallType.COLD_TRANSFER_ON_HOLD,
                CallType.COLD_TRANSFER_RINGING,
                CallType.COLD_TRANSFER_IN_PROGRESS -> {

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus).text =
                        contentView.context.getString(R.string.transferred_at)

                    // transferredAt is read as a count of seconds, and a null value is treated as
                    // 0 so the formatting below always has a number.
                    val transferredAt = (it.transferredAt ?: 0).toLong()
                    // Splits the seconds into whole hours, the minutes left after those hours and
                    // the seconds left after whole minutes. For example, 3725 gives 1 hour, 62 −
                    // 60 = 2 minutes and 3725 − 3720 = 5 seconds, so "01:02:05".
                    val formattedTime = String.format(
                        "%02d:%02d:%02d",
                        TimeUnit.SECONDS.toHours(transferredAt),
                        TimeUnit.SECONDS.toMinutes(transferredAt) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(transferredAt)),
                        TimeUnit.SECONDS.toSeconds(transferredAt) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(transferredAt))
                    )
                    // When the text starts with "00:", every "00:" in it is removed. So 125
                    // seconds, formatted "00:02:05", shows as "02:05", while "01:02:05" is kept
                    // whole.
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt).text =
                        if (formattedTime.startsWith("00:")) formattedTime.replace("00:", "") else formattedTime

                    // The time is shown in this case; the callback cases below hide it.
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt)
                        .visibility = VISIBLE
                }

                // Failed, missed, abandoned or cancelled warm and cold transfers show
                // transferred_failed but still show the transfer time, formatted as above.
                CallType.WARM_TRANSFER_FAILED,
                CallType.COLD_TRANSFER_MISSED,
                CallType.COLD_TRANSFER_ABANDONED,
                CallType.COLD_TRANSFER_CANCELLED -> {
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus).text =
                        contentView.context.getString(R.string.transferred_failed)

                    val transferredAt = (it.transferredAt ?: 0).toLong()
                    val formattedTime = String.format(
                        "%02d:%02d:%02d",
                        TimeUnit.SECONDS.toHours(transferredAt),
                        TimeUnit.SECONDS.toMinutes(transferredAt) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(transferredAt)),
                        TimeUnit.SECONDS.toSeconds(transferredAt) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(transferredAt))
                    )
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt).text =
                        if (formattedTime.startsWith("00:")) formattedTime.replace("00:", "") else formattedTime

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt)
                        .visibility = VISIBLE
                }

                // Queue transfers in any state but failed or abandoned, including
                // QUEUE_TRANSFER_MISSED, show forwarded_at with the time; the missed state gets a
                // different icon below.
                CallType.QUEUE_TRANSFER_RINGING,
                CallType.QUEUE_TRANSFER_QUEUED,
                CallType.QUEUE_TRANSFER_COMPLETED,
                CallType.QUEUE_TRANSFER_ON_HOLD,
                CallType.QUEUE_TRANSFER_IN_PROGRESS,
                CallType.QUEUE_TRANSFER_MISSED -> {
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus).text =
                        contentView.context.getString(R.string.forwarded_at)

                    val transferredAt = (it.transferredAt ?: 0).toLong()
                    val formattedTime = String.format(
                        "%02d:%02d:%02d",
                        TimeUnit.SECONDS.toHours(transferredAt),
                        TimeUnit.SECONDS.toMinutes(transferredAt) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(transferredAt)),
                        TimeUnit.SECONDS.toSeconds(transferredAt) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(transferredAt))
                    )
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt).text =
                        if (formattedTime.startsWith("00:")) formattedTime.replace("00:", "") else formattedTime

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt)
                        .visibility = VISIBLE
                }

                // Failed and abandoned queue transfers show queue_transfer_failed with the time.
                // They take different icons below, and QUEUE_TRANSFER_ABANDONED is not in the
                // label block, so its type label is hidden.
                CallType.QUEUE_TRANSFER_FAILED,
                CallType.QUEUE_TRANSFER_ABANDONED -> {
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus).text =
                        contentView.context.getString(R.string.queue_transfer_failed)

                    val transferredAt = (it.transferredAt ?: 0).toLong()
                    val formattedTime = String.format(
                        "%02d:%02d:%02d",
                        TimeUnit.SECONDS.toHours(transferredAt),
                        TimeUnit.SECONDS.toMinutes(transferredAt) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(transferredAt)),
                        TimeUnit.SECONDS.toSeconds(transferredAt) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(transferredAt))
                    )
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt).text =
                        if (formattedTime.startsWith("00:")) formattedTime.replace("00:", "") else formattedTime

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt)
                        .visibility = VISIBLE
                }

                // Successful or ongoing callbacks show callback_successful. The time is still
                // computed and set, but the view is made INVISIBLE, so it keeps its space without
                // showing.
                CallType.CALLBACK_SUCCESSFUL,
                CallType.CALLBACK_IN_PROGRESS,
                CallType.CALLBACK_ON_HOLD,
                CallType.CALLBACK_COMPLETED -> {

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus).text =
                        contentView.context.getString(R.string.callback_successful)

                    val transferredAt = (it.transferredAt ?: 0).toLong()
                    val formattedTime = String.format(
                        "%02d:%02d:%02d",
                        TimeUnit.SECONDS.toHours(transferredAt),
                        TimeUnit.SECONDS.toMinutes(transferredAt) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(transferredAt)),
                        TimeUnit.SECONDS.toSeconds(transferredAt) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(transferredAt))
                    )
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt).text =
                        if (formattedTime.startsWith("00:")) formattedTime.replace("00:", "") else formattedTime

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt)
                        .visibility = INVISIBLE
                }
                // Unsuccessful and abandoned callbacks set no time at all and hide the time view
                // the same way.
                CallType.CALLBACK_UNSUCCESSFUL -> {

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus).text =
                        contentView.context.getString(R.string.callback_failed)
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt).visibility =
                        INVISIBLE
                }
                CallType.CALLBACK_ABANDONED -> {
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus).text =
                        contentView.context.getString(R.string.callback_abandoned)
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt).visibility =
                        INVISIBLE
                }
                else -> {
                    // An unlisted type is logged together with the call id and gets the
                    // unknown_call text; the time view stays as the layout inflated it.
                    Timber.e(Throwable("Unknown related call type ${it.call_type} for call ${it.id}"))

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus).text =
                        contentView.context.getString(R.string.unknown_call)
                }
            }

            // Status icon
            when (it.call_type) {
                // Icons: warm transfers that are ongoing or successful and cold transfers that
                // have not failed share the outgoing-success icon, while WARM_TRANSFER_COMPLETED
                // has its own below.
                CallType.WARM_TRANSFER_ON_HOLD,
                CallType.WARM_TRANSFER_IN_PROGRESS,
                CallType.WARM_TRANSFER_SUCCESSFUL,
                CallType.COLD_TRANSFER_ON_HOLD,
                CallType.COLD_TRANSFER_IN_PROGRESS,
                CallType.COLD_TRANSFER_RINGING,
                CallType.COLD_TRANSFER_COMPLETED -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_call_outgoing_success)
                }

                CallType.WARM_TRANSFER_COMPLETED -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_warm_transfer_completed)
                }

                CallType.WARM_TRANSFER_FAILED -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_warm_transfer_failed)
                }

                // Cold transfer failures share the outgoing-missed icon with QUEUE_TRANSFER_MISSED
                // and QUEUE_TRANSFER_FAILED; QUEUE_TRANSFER_ABANDONED instead gets the
                // incoming-abandoned icon below.
                CallType.COLD_TRANSFER_MISSED,
                CallType.COLD_TRANSFER_ABANDONED,
                CallType.COLD_TRANSFER_CANCELLED,
                CallType.QUEUE_TRANSFER_MISSED,
                CallType.QUEUE_TRANSFER_FAILED -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_call_outgoing_missed)
                }

                // Queue transfers still in progress or completed use the green queue icon.
                CallType.QUEUE_TRANSFER_RINGING,
                CallType.QUEUE_TRANSFER_QUEUED,
                CallType.QUEUE_TRANSFER_COMPLETED,
                CallType.QUEUE_TRANSFER_ON_HOLD,
                CallType.QUEUE_TRANSFER_IN_PROGRESS -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_queue_icon_green)
                }

                CallType.CALLBACK_SUCCESSFUL,
                CallType.CALLBACK_IN_PROGRESS,
                CallType.CALLBACK_ON_HOLD,
                CallType.CALLBACK_COMPLETED -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_successfull_callback)
                }

                CallType.CALLBACK_UNSUCCESSFUL -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_unsuccessfull_callback)
                }

                CallType.CALLBACK_ABANDONED -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_abandoned_callback)
                }

                CallType.QUEUE_TRANSFER_ABANDONED -> {
                    contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallStatusIcon)
                        .setImageResource(R.drawable.ic_call_incoming_abandoned)
                }

                else -> {
                    // No icon is set for an unlisted type; only the error is logged, without the
                    // call id that the status block includes.
                    Timber.e(Throwable("Unable to set icon for call type : ${it.call_type}"))
                }
            }

            // Related call type label
            when (it.call_type) {
                // Type label: every warm transfer state, failed included, is shown as
                // warm_transfer.
                CallType.WARM_TRANSFER_COMPLETED,
                CallType.WARM_TRANSFER_SUCCESSFUL, CallType.WARM_TRANSFER_FAILED,
                CallType.WARM_TRANSFER_IN_PROGRESS,
                CallType.WARM_TRANSFER_ON_HOLD -> {
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).visibility =
                        VISIBLE
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).text =
                        contentView.context.getString(R.string.warm_transfer)
                }

                // All seven cold transfer states, failures included, get the cold_transfer label.
                CallType.COLD_TRANSFER_ON_HOLD,
                CallType.COLD_TRANSFER_IN_PROGRESS,
                CallType.COLD_TRANSFER_RINGING,
                CallType.COLD_TRANSFER_COMPLETED,
                CallType.COLD_TRANSFER_CANCELLED,
                CallType.COLD_TRANSFER_ABANDONED,
                CallType.COLD_TRANSFER_MISSED -> {
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).visibility =
                        VISIBLE

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).text =
                        contentView.context.getString(R.string.cold_transfer)
                }

                // Queue transfers get queue_transfer, except QUEUE_TRANSFER_ABANDONED, which falls
                // to the hidden-label branch.
                CallType.QUEUE_TRANSFER_RINGING,
                CallType.QUEUE_TRANSFER_QUEUED,
                CallType.QUEUE_TRANSFER_IN_PROGRESS,
                CallType.QUEUE_TRANSFER_ON_HOLD,
                CallType.QUEUE_TRANSFER_COMPLETED,
                CallType.QUEUE_TRANSFER_MISSED,
                CallType.QUEUE_TRANSFER_FAILED -> {
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).visibility =
                        VISIBLE

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).text =
                        contentView.context.getString(R.string.queue_transfer)
                }

                // Every callback state, failed or not, gets the callback label.
                CallType.CALLBACK_SUCCESSFUL,
                CallType.CALLBACK_IN_PROGRESS,
                CallType.CALLBACK_ON_HOLD,
                CallType.CALLBACK_COMPLETED,
                CallType.CALLBACK_UNSUCCESSFUL,
                CallType.CALLBACK_ABANDONED -> {
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).visibility =
                        VISIBLE
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).text =
                        contentView.context.getString(R.string.callback)
                }

                else -> {
                    // Other types hide the label with INVISIBLE, which keeps its space, and clear
                    // its text; unlike the two blocks above, nothing is logged.
                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).visibility =
                        INVISIBLE

                    contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType).text =
                        ""
                }
            }

            // The colour is resolved for every item, though it is only used when the call is a
            // failed descendant.
            val errorColor = androidx.core.content.ContextCompat.getColor(context, R.color.icon_red)

            // Only true recolours; false or null keeps the layout's colours, and since rows are
            // freshly inflated no colour from an earlier item can carry over. The status icon
            // keeps its own colour.
            if (it.isFailedDescendantCall == true) {
                contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallAgentName)
                    .setTextColor(errorColor)
                contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallType)
                    .setTextColor(errorColor)
                contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferStatus)
                    .setTextColor(errorColor)
                contentView.findViewById<AppCompatTextView>(R.id.tvRelatedCallTransferredAt)
                    .setTextColor(errorColor)
            }

            // The listener looks the Call up again by position when tapped rather than capturing
            // it, and !! throws if no item sits at that position by then.
            contentView.setOnClickListener {
                onItemClick(getItem(position)!!)
            }

            // The indicator shows only for a call with a non-empty recording_url while
            // showRecording is false; otherwise GONE removes its space entirely.
            contentView.findViewById<AppCompatImageView>(R.id.ivRelatedCallRecordingIndicator).visibility =
                if (!it.recording_url.isNullOrEmpty() && !showRecording) VISIBLE else GONE
        }

        return contentView
    }
}
