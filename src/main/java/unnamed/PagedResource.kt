/*
 * Groups the paged list LiveData, the network and refresh state, and the refresh and retry
 * actions. Hand-written equals, hashCode and toString cover all five fields.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * Data class that is necessary for a UI to show a listing and interact w/ the rest of the system
 */
@Suppress("DEPRECATION")
class PagedResource<T : Any>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<Resource<CallStateHolder>>
    ,
    val refreshState: LiveData<Resource<CallStateHolder>>,
    val refresh: () -> Unit,
    val retry: () -> Unit
) {
    /**
     * Equal only when all five fields are equal; lambdas and LiveData compare by identity unless
     * their classes override equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagedResource<*>) return false

        if (pagedList != other.pagedList) return false
        if (networkState != other.networkState) return false
        if (refreshState != other.refreshState) return false
        if (refresh != other.refresh) return false
        if (retry != other.retry) return false

        return true
    }

    /**
     * Combines the same fields in the same order with a factor of 31, so equal instances hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = pagedList.hashCode()
        result = 31 * result + networkState.hashCode()
        result = 31 * result + refreshState.hashCode()
        result = 31 * result + refresh.hashCode()
        result = 31 * result + retry.hashCode()
        return result
    }

    override fun toString(): String {
        return "PagedResource(pagedList=$pagedList, networkState=$networkState, refreshState=$refreshState, refresh=$refresh, retry=$retry)"
    }
}
