/*
 * Defines the rows of the parked-calls list and how DiffUtil compares them. A row is either a call
 * row built from an active call UI, a shared placeholder, or a banner whose text comes from a
 * lambda. Identity uses the uniqueId for call rows and the current banner text for banners, while
 * contents use the full value.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.dorvalin.phoneprovider.calls.session.CallSession

sealed class ParkedCallListItem {
    class ParkedOrCompletedCallDefaultItem(val callUi: CallSession.ActiveCallUi,
                                           val showParkedAndDisconnectedIcon: Boolean = false) : ParkedCallListItem() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParkedOrCompletedCallDefaultItem) return false
            if (callUi != other.callUi) return false
            return showParkedAndDisconnectedIcon == other.showParkedAndDisconnectedIcon
        }

        /**
         * Consistent with equals: the hash is 31 times the callUi hash, plus 1 when the icon flag
         * is set.
         */
        override fun hashCode(): Int {
            var result = callUi.hashCode()
            result = 31 * result + (if (showParkedAndDisconnectedIcon) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ParkedOrCompletedCallDefaultItem(callUi=$callUi, showParkedAndDisconnectedIcon=$showParkedAndDisconnectedIcon)"
        }
    }

    class PlaceholderItem : ParkedCallListItem() {
        companion object {
            /**
             * Placeholders have no fields and do not override equals, yet the callback treats any
             * two placeholders as the same item.
             */
            val DEFAULT = PlaceholderItem()
        }

    }

    object ParkedCallItemDiffCallback : DiffUtil.ItemCallback<ParkedCallListItem>() {


        override fun areItemsTheSame(oldItem: ParkedCallListItem, newItem: ParkedCallListItem): Boolean {
            return when {
                // Banner text is computed again on every comparison, so two banners match when
                // their lambdas return equal strings at that moment.
                oldItem is ParkedOrCompletedCallBannerItem && newItem is ParkedOrCompletedCallBannerItem -> oldItem.content.invoke() == newItem.content.invoke()
                oldItem is PlaceholderItem && newItem is PlaceholderItem -> true
                // Default items count as the same item when their call params share a uniqueId.
                oldItem is ParkedOrCompletedCallDefaultItem && newItem is ParkedOrCompletedCallDefaultItem -> oldItem.callUi.callParams.uniqueId == newItem.callUi.callParams.uniqueId
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: ParkedCallListItem, newItem: ParkedCallListItem): Boolean {
            return when {
                oldItem is ParkedOrCompletedCallBannerItem && newItem is ParkedOrCompletedCallBannerItem -> oldItem.content.invoke() == newItem.content.invoke()
                oldItem is PlaceholderItem && newItem is PlaceholderItem -> true
                // Contents count as the same when the whole callUi and the icon flag are equal.
                oldItem is ParkedOrCompletedCallDefaultItem && newItem is ParkedOrCompletedCallDefaultItem -> oldItem == newItem
                else -> false
            }
        }

    }

    class ParkedOrCompletedCallBannerItem(val content: () -> String) : ParkedCallListItem() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParkedOrCompletedCallBannerItem) return false
            // Unlike the diff callback, equals compares the lambda objects and not their text, so
            // two different lambdas that produce the same text are not equal.
            if (this.content != other.content) return false
            return true
        }

        override fun hashCode(): Int {
            var result = content.hashCode()
            return result
        }

        override fun toString(): String {
            return "ParkedOrCompletedCallBannerItem(content=$content)"
        }

    }
}
