/*
 * Runs a single load on the paging source with the parameters held in the Ref, and returns only a
 * page.
 */
package unnamed

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref
import androidx.paging.PagingSource

internal class InitialPageCoroutine<Key : Any, Value : Any>(
    val pagedSource: PagingSource<Key, Value>,
    val loadParams: Ref.ObjectRef<PagingSource.LoadParams<Key>>
) {
    suspend fun resolveInitialPage(): PagingSource.LoadResult.Page<Key, Value> {
        // The params must be a Refresh, otherwise the cast throws ClassCastException.
        val result = pagedSource.load(loadParams.element as PagingSource.LoadParams.Refresh<Key>)

        // An Error result rethrows its throwable; any other result kind raises
        // NoWhenBranchMatchedException.
        if (result is PagingSource.LoadResult.Page) {
            return result
        } else if (result is PagingSource.LoadResult.Error) {
            throw result.throwable
        } else {
            throw NoWhenBranchMatchedException()
        }
    }
}
