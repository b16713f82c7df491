package unnamed

import androidx.paging.AsyncPagedListDiffer

/**
 * The differ's current paged list as a plain List: reading an item goes through the differ, so
 * items near the end of the loaded pages trigger the next page load.
 */
@Suppress("DEPRECATION")
class CurrentListView<T : Any>(private val differ: AsyncPagedListDiffer<T>) : AbstractList<T>() {

    override val size: Int
        get() = differ.itemCount

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): T = differ.getItem(index) as T
}
