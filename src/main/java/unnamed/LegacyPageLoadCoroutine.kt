/*
 * Runs one page load on the data source, then hands the result to the fetcher on its fetch
 * dispatcher: pages go to onPageLoaded, and errors become an Error load state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.paging.LegacyPageFetcher

internal suspend fun CoroutineScope.legacyPageLoad(
    fetcher: LegacyPageFetcher<*>,
    key: PageDataSource.LoadParams<Any>,
    pageRequest: LoadType
) {
    val result: PageDataSource.LoadResult<Any, Any> = fetcher.dataSource.load(key)
    // A source invalidated during the load marks the fetcher detached, and the result is dropped.
    if (fetcher.dataSource.isInvalid.get()) {
        fetcher.detached.set(true)
        return
    }

    launch(fetcher.fetchDispatcher) {
        when (result) {
            is PageDataSource.LoadResult.Page -> {
                fetcher.onPageLoaded(pageRequest, result)
            }
            is PageDataSource.LoadResult.Error -> {
                if (fetcher.isAttached()) {
                    fetcher.stateTracker.setState(pageRequest, LoadState.Error(result.throwable))
                }
            }
        }
    }
}
