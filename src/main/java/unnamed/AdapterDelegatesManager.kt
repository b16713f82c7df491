package unnamed

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the delegates of one adapter. A delegate's view type is the order in which it was added;
 * the first delegate that takes a position decides its view type.
 */
open class AdapterDelegatesManager<T> {

    private val delegates = SparseArrayCompat<AdapterDelegate<in T>>()

    fun addDelegate(delegate: AdapterDelegate<in T>): AdapterDelegatesManager<T> {
        delegates.put(delegates.size(), delegate)
        return this
    }

    fun getItemViewType(items: T, position: Int): Int {
        for (index in 0 until delegates.size()) {
            if (delegates.valueAt(index).isForViewType(items, position)) return delegates.keyAt(index)
        }
        throw NullPointerException("No AdapterDelegate added that matches position=$position in data source")
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val delegate = delegates.get(viewType)
            ?: throw NullPointerException("No AdapterDelegate added for ViewType $viewType")
        return delegate.onCreateViewHolder(parent)
    }

    fun onBindViewHolder(items: T, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any> = mutableListOf()) {
        val delegate = delegates.get(holder.itemViewType)
            ?: throw NullPointerException("No delegate found for item at position = $position for viewType = ${holder.itemViewType}")
        delegate.onBindViewHolder(items, position, holder, payloads)
    }
}
