/*
 * Every load yields LoadResult.Page.empty(), so paging never receives items, and getRefreshKey
 * returns null, so a refresh starts with no key.
 */
package unnamed

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * PagingSource that always returns an empty page.
 */
internal class EmptyPagingSource<Key : Any, Value : Any>() : PagingSource<Key, Value>() {

    override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> =
        LoadResult.Page.empty()

    override fun getRefreshKey(state: PagingState<Key, Value>): Key? = null
}
