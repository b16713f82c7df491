/*
 * Adapts two index-addressable lists and an item comparator to DiffUtil.Callback. The sizes are
 * passed in rather than read from the lists. Each check returns true at once when both positions
 * hold the same instance and asks the comparator otherwise.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback<T : Any>(
    val oldList: ListDataSource<*>,
    val newList: ListDataSource<*>,
    val itemComparator: DiffUtil.ItemCallback<T>,
    val oldSize: Int,
    val newSize: Int
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // The cast to T is unchecked, so an item of another type fails inside the comparator
        // rather than at this line.
        @Suppress("UNCHECKED_CAST")
        return if (oldItem === newItem) true else itemComparator.areItemsTheSame(oldItem as T, newItem as T)
    }

    override fun getNewListSize() = newSize

    override fun getOldListSize() = oldSize

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        @Suppress("UNCHECKED_CAST")
        return if (oldItem === newItem) true else itemComparator.areContentsTheSame(oldItem as T, newItem as T)
    }

    /**
     * When the instances differ the payload is null, which makes DiffUtil rebind the item in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return if (oldItem === newItem) true else null
    }
}
