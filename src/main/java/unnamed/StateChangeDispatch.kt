package unnamed

import androidx.paging.PagedList

internal class StateChangeDispatch(private val pagedList: PagedList<*>, private val type: hv0, private val state: gv0) {

    fun dispatch() {

        // Listeners that were garbage collected are dropped before the rest are notified.
        val listeners = pagedList.n
        ListFilters.removeAllMatching(listeners, ClearedRefFilter)
        // The list is read again after pruning, and each referent is still null-checked because it
        // can be collected at any time.
        for (weakRef in pagedList.n) {
            val listener = weakRef.get()
            if (listener != null) {
                listener(type, state)
            }
        }
    }
}
