/*
 * Each call submits the received paged list of calls to the my-calls adapter's differ, which diffs
 * it against the list shown.
 */
package unnamed

import androidx.paging.PagedList
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.mycalls.MyCallsLogView

/**
 * Silences warnings from the deprecated PagedList API.
 */
@Suppress("DEPRECATION")
class MyCallsLogItemClickHandler(private val view: MyCallsLogView) : (PagedList<Call>) -> Unit {
    override fun invoke(item: PagedList<Call>) {
        view.callsAdapter.differ.submitList(item)
    }
}
