/*
 * Defines the row types of a call list and how DiffUtil matches them between two versions of the
 * list. Incoming call rows are the same item when their call params share a uniqueId, and
 * unchanged when the whole records are equal. Banner rows compare the strings their content
 * lambdas return at diff time. The empty row always matches another empty row.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

sealed class CallListItem {
    data class IncomingCallDefaultItem(val call: CallRecord) : CallListItem()

    data class IncomingCallsBannerItem(val content: () -> String?) : CallListItem()

    object EmptyItem : CallListItem()

    object CallItemDiffCallback : DiffUtil.ItemCallback<CallListItem>() {
        override fun areContentsTheSame(oldItem: CallListItem, newItem: CallListItem): Boolean {
            return when {
                oldItem is IncomingCallsBannerItem && newItem is IncomingCallsBannerItem -> {
                    oldItem.content() == newItem.content()
                }
                oldItem is EmptyItem && newItem is EmptyItem -> {
                    true
                }
                oldItem is IncomingCallDefaultItem && newItem is IncomingCallDefaultItem -> {
                    oldItem.call == newItem.call
                }
                else -> {
                    false
                }
            }
        }

        override fun areItemsTheSame(oldItem: CallListItem, newItem: CallListItem): Boolean {
            return when {
                oldItem is IncomingCallsBannerItem && newItem is IncomingCallsBannerItem -> {
                    oldItem.content() == newItem.content()
                }
                oldItem is EmptyItem && newItem is EmptyItem -> {
                    true
                }
                oldItem is IncomingCallDefaultItem && newItem is IncomingCallDefaultItem -> {
                    // Identity rests on the uniqueId alone, so a call whose other fields change is
                    // updated in place rather than removed and re-added.
                    oldItem.call.callParams.uniqueId == newItem.call.callParams.uniqueId
                }
                else -> {
                    false
                }
            }
        }
    }
}
