/*
 * Forwards change events from a list without placeholders to a callback whose list has leading and
 * trailing placeholders. Every forwarded position is shifted by the current leading count. An
 * insertion at either edge first turns placeholders into items, sent as onChanged with
 * PLACEHOLDER_TO_ITEM. A removal at an edge turns items back into placeholders, up to the count
 * the new list holds, sent with ITEM_TO_PLACEHOLDER. frontState and backState record which way
 * each edge has been used, so that no edge is used both ways.
 */
package unnamed

class PlaceholderListUpdater<T>(
    val oldList: PlaceholderList<T>,
    val newList: PlaceholderList<T>,
    val callback: ListChangeCallback
) : ListChangeCallback {
    /**
     * The three counters start from the old list and change as events arrive.
     * frontPlaceholderCount is the offset added to every forwarded position.
     */
    var frontPlaceholderCount = oldList.getLastVisibleIndex()
    var backPlaceholderCount = oldList.getHeaderCount()
    var itemCount = oldList.getFirstVisibleIndex()
    var frontState = UNUSED
    var backState = UNUSED

    /**
     * A change moves no boundary, so it is only shifted.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        callback.onChanged(position + frontPlaceholderCount, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        var remaining = count
        var handled = false
        // Insertions at the end first turn trailing placeholders into items
        if (backState != USED_FOR_REMOVAL && position >= itemCount) {
            // Example: front 2, itemCount 5, back 3, and 4 items inserted at position 5. This
            // sends onChanged(7, 3) and back becomes 0. The one remaining item is sent as
            // onInserted(10, 1).
            var beforePlaceholders = minOf(remaining, backPlaceholderCount)
            if (beforePlaceholders > 0) {
                backState = USED_FOR_INSERTION
                callback.onChanged(
                    position + frontPlaceholderCount, beforePlaceholders, PlaceholderPayload.PLACEHOLDER_TO_ITEM
                )
                backPlaceholderCount -= beforePlaceholders
            }
            remaining -= beforePlaceholders
            val placeholderInsert = remaining
            if (placeholderInsert > 0) {
                callback.onInserted(position + beforePlaceholders + frontPlaceholderCount, remaining)
            }
            handled = true
        }
        // Insertions at the start turn leading placeholders into items and insert the rest
        if (!handled && position <= 0 && frontState != USED_FOR_REMOVAL) {
            var afterPlaceholders = minOf(remaining, frontPlaceholderCount)
            val placeholderInsert = remaining - afterPlaceholders
            if (afterPlaceholders > 0) {
                frontState = USED_FOR_INSERTION
                // Example: front 4 and 3 items inserted at 0. This sends onChanged(1, 3) and front
                // becomes 1, with nothing inserted. If 6 items were inserted, it would send
                // onChanged(0, 4) and then onInserted(0, 2).
                callback.onChanged(
                    0 - afterPlaceholders + frontPlaceholderCount,
                    afterPlaceholders,
                    PlaceholderPayload.PLACEHOLDER_TO_ITEM
                )
                frontPlaceholderCount -= afterPlaceholders
            }
            if (placeholderInsert > 0) {
                callback.onInserted(0 + frontPlaceholderCount, placeholderInsert)
            }
            handled = true
        }
        // Insertions in the middle, or at an edge that is already used for removal, are forwarded
        // whole and shifted.
        if (!handled) {
            callback.onInserted(position + frontPlaceholderCount, count)
        }
        // Counts every inserted item, including those that took a placeholder's place.
        itemCount += count
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        callback.onMoved(fromPosition + frontPlaceholderCount, toPosition + frontPlaceholderCount)
    }

    override fun onRemoved(position: Int, count: Int) {
        var to = count
        var handled = false
        // A removal that reaches the end (position + count >= itemCount) qualifies unless the back
        // edge has been used for insertion.
        if (position + to >= itemCount && backState != USED_FOR_INSERTION) {
            // Removed items at the end become placeholders, as far as the new list has them
            var allowedPlaceholders = minOf(newList.getHeaderCount() - backPlaceholderCount, to)
            // Clamped at zero when the back edge already holds as many placeholders as the new
            // list.
            val retainedPlaceholders = 0.coerceAtLeast(allowedPlaceholders)
            to -= retainedPlaceholders
            if (retainedPlaceholders > 0) {
                backState = USED_FOR_REMOVAL
                callback.onChanged(
                    position + frontPlaceholderCount, retainedPlaceholders, PlaceholderPayload.ITEM_TO_PLACEHOLDER
                )
                backPlaceholderCount += retainedPlaceholders
            }
            if (to > 0) {
                // The removed items beyond the converted ones sit after them, so their position
                // skips the retained count.
                callback.onRemoved(position + retainedPlaceholders + frontPlaceholderCount, to)
            }
            handled = true
        }
        if (!handled && position <= 0 && frontState != USED_FOR_INSERTION) {
            // Removed items at the start become placeholders, as far as the new list has them
            var allowedPlaceholders = minOf(newList.getLastVisibleIndex() - frontPlaceholderCount, to)
            val retainedPlaceholders = 0.coerceAtLeast(allowedPlaceholders)
            to -= retainedPlaceholders
            // The removal is sent before the change, so the converted range sits at
            // frontPlaceholderCount. Example: front 1, target 3, and 5 items removed at 0. This
            // sends onRemoved(1, 3) and then onChanged(1, 2), and front becomes 3.
            if (to > 0) {
                callback.onRemoved(0 + frontPlaceholderCount, to)
            }
            if (retainedPlaceholders > 0) {
                frontState = USED_FOR_REMOVAL
                callback.onChanged(
                    0 + frontPlaceholderCount, retainedPlaceholders, PlaceholderPayload.ITEM_TO_PLACEHOLDER
                )
                frontPlaceholderCount += retainedPlaceholders
            }
            handled = true
        }
        if (!handled) {
            callback.onRemoved(position + frontPlaceholderCount, count)
        }
        // Counts items only, so it drops by the full count even where items became placeholders.
        itemCount -= count
    }

    companion object {
        // States of the leading and trailing placeholders
        private const val UNUSED = 1
        private const val USED_FOR_REMOVAL = 2
        private const val USED_FOR_INSERTION = 3
    }
}
