package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Collapses every kind of adapter change into one callback, so the receiver reacts without knowing
 * which items changed.
 */
class AdapterChangeObserver(private val callback: () -> Unit): RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        callback()
    }

    override fun b(positionStart: Int, itemCount: Int) {
        callback()
    }

    override fun d(positionStart: Int, itemCount: Int) {
        callback()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        callback()
    }

    override fun f(positionStart: Int, itemCount: Int) {
        callback()
    }
}
