/*
 * Shows attachments in a RecyclerView, one row per item with its name and formatted size, plus a
 * delete icon. Each view holder gets its own handler, built with this adapter, which is called
 * with the row's position at click time. attachmentList is a public mutable list that is read
 * directly and through the attachments alias, so anyone who changes it must notify the adapter.
 * isTotalSizeOverLimit sums the byte counts parsed from sizeLabel. Subscriptions kept in
 * disposables are cleared when the adapter is detached.
 */
package unnamed

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import io.reactivex.disposables.CompositeDisposable

class AttachmentAdapter : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {
    var attachmentList = arrayListOf<Attachment>()

    var showAttachments = false

    // True when all attachments together exceed 15 MB
    val isTotalSizeOverLimit: Boolean
        get() = attachmentList.sumOf {
            // sizeLabel holds a byte count as text. Totals of 16,000,000 bytes give 16.0 > 15,
            // which is true, while exactly 15,000,000 gives false because the test is strict.
            it.sizeLabel.toLong()
        }.let {
            (it.toFloat() / 1_000_000) > 15
        }

    /**
     * This is the same field the eventBus alias reads and writes.
     */
    var listener: EventBus2? = null

    // The feedback screen reads the list, the bus and the subscriptions under these names.
    var attachments: ArrayList<Attachment>
        get() = attachmentList
        set(value) { attachmentList = value }
    var eventBus: EventBus2?
        get() = listener
        set(value) { listener = value }
    /**
     * This getter reads disposables, which is declared further down, so declaration order does not
     * matter here.
     */
    val compositeDisposable: CompositeDisposable get() = disposables

    /**
     * This returns the same value as getItemCount.
     */
    fun attachmentCount(): Int = itemCount

    override fun getItemCount() = attachmentList.size

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        with(attachmentList[position]) {
            holder.containerView.findViewById<AppCompatTextView>(R.id.tvAttachmentName).text = name
            // Views are looked up on every bind. The size is parsed again from sizeLabel and
            // formatted for the context's locale.
            holder.containerView.findViewById<AppCompatTextView>(R.id.tvAttachmentSize).text =
                Formatter.formatShortFileSize(holder.containerView.context, sizeLabel.toLong())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        // A new handler is created for each view holder. It holds this adapter and receives the
        // clicked position.
        val onDeleteClick = ItemRemovedHandler(this)

        return AttachmentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_list_item_attachment, parent, false),
            onDeleteClick
        )
    }

    val disposables = CompositeDisposable()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // clear() disposes the held subscriptions but leaves the container usable, so later adds
        // still work if the adapter is attached again.
        disposables.clear()
    }

    class AttachmentViewHolder(val containerView: View, val onDeleteClick: (Int) -> Unit) : RecyclerView.ViewHolder(containerView) {
        companion object {
            /**
             * Only one row layout exists, so onCreateViewHolder ignores viewType.
             */
            const val ITEM_TYPE = 0
        }

        init {
            containerView.findViewById<AppCompatImageView>(R.id.ivDeleteAttachment).setOnClickListener {
                // Position is read at click time, so it follows the adapter's list after binding.
                if (adapterPosition != RecyclerView.NO_POSITION) onDeleteClick(adapterPosition)
            }
        }
    }
}
