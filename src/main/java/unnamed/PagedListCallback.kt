package unnamed

import kotlin.coroutines.resume

/** Resumes [source] with a page of the loaded data; [reverseOrder] decides which side gets the key. */
internal class PagedListCallback(
    private val source: GetNextPageOnResumeContinuation,
    private val reverseOrder: Boolean
) : ListCallback<Any?>() {
    override fun onResult(data: List<Any?>, key: Any?) {
        // Only one side gets the key. For example, key 5 with reverseOrder gives prevKey null and
        // nextKey 5, and otherwise prevKey 5 and nextKey null.
        source.resume(
                Page(
                        data,
                        prevKey = if (reverseOrder) null else key,
                        nextKey = if (reverseOrder) key else null
                )
        )
    }
}
