/*
 * Value holder for loaded pages, anchor position, config and leading placeholder count, with
 * equality over all four fields. hashCode sums their hashes and a null anchor adds 0, so hashes of
 * 5, 3, 7 and a count of 2 give 17.
 */
package unnamed

import androidx.paging.PagingSource

class PagingState<Key : Any, Value : Any> constructor(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    val config: Helpers,
    val leadingPlaceholderCount: Int
) {

    override fun equals(other: Any?): Boolean {
        return other is PagingState<*, *> &&
            pages == other.pages &&
            anchorPosition == other.anchorPosition &&
            config == other.config &&
            leadingPlaceholderCount == other.leadingPlaceholderCount
    }


    override fun hashCode(): Int = pages.hashCode() +
        anchorPosition.hashCode() + config.hashCode() +
        leadingPlaceholderCount

    override fun toString() = "PagingState(pages=$pages, anchorPosition=$anchorPosition, " +
        "config=$config, leadingPlaceholderCount=$leadingPlaceholderCount)"
}
