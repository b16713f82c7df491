/*
 * Builds a RecyclerView adapter from what is set before build(): the row count, the binder and one
 * row layout with its inflater. build() copies these values, so changing the builder afterwards
 * does not change an adapter already built.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds a plain list adapter: the rows are inflated from one layout, counted by itemCount and
 * filled by binder.
 */
class ListAdapterBuilder {
    /**
     * Until set, the list has no rows and binding does nothing.
     */
    var itemCount: () -> Int = { 0 }
    var binder: (ContainerViewHolder, Int) -> Unit = { _, _ -> }

    @LayoutRes
    private var layoutRes: Int = 0
    private var inflater: LayoutInflater? = null

    /**
     * Call before build(); every row of the adapter is inflated from this one layout.
     */
    fun addLayout(@LayoutRes layout: Int, inflater: LayoutInflater) {
        this.layoutRes = layout
        this.inflater = inflater
    }

    fun build(): RecyclerView.Adapter<ContainerViewHolder> {
        val count = itemCount
        val bind = binder
        val layout = layoutRes
        val layoutInflater = inflater
        return object : RecyclerView.Adapter<ContainerViewHolder>() {
            override fun getItemCount(): Int = count()

            /**
             * Without an inflater from addLayout, one is taken from the parent's context.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerViewHolder =
                ContainerViewHolder((layoutInflater ?: LayoutInflater.from(parent.context)).inflate(layout, parent, false))

            override fun onBindViewHolder(holder: ContainerViewHolder, position: Int) = bind(holder, position)
        }
    }
}

/**
 * A list size that does not change.
 */
class FixedItemCount(private val count: Int) : () -> Int {
    override fun invoke(): Int = count
}
