/*
 * Base RecyclerView adapter whose item count comes from a paged-list differ that diffs in the
 * background and notifies this adapter of changes.
 */
package unnamed

import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class DiffListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
        diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {
    /**
     * Registered in init, so every paged-list swap calls PairActionHandler with the previous and
     * current lists.
     */
    private val updateCallback: (PagedList<T>?, PagedList<T>?) -> Unit = PairActionHandler(this)

    val differ: AsyncPagedListDiffer<T> = AsyncPagedListDiffer(this, diffCallback)

    init {
        differ.addPagedListListener(updateCallback)
    }

    override fun getItemCount(): Int = differ.itemCount
}
