/*
 * Funnels every kind of RecyclerView adapter change, whether a full refresh or a ranged change,
 * insert, move or removal, into one no-argument callback, dropping the positions and counts.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class AdapterChangeObserver(private val callback: () -> Unit): RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        callback()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        callback()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        callback()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        callback()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        callback()
    }
}
