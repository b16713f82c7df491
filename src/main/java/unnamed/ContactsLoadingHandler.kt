/*
 * Turns a loading flag into contacts-list UI state: any refresh spinner stops, the shimmer
 * placeholder starts or stops, then the list recomputes its visibility.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.contacts.home.ContactsListView
import kotlin.jvm.internal.Lambda

class ContactsLoadingHandler(
    private val refreshLayout: SwipeRefreshLayout,
    private val contactsListView: ContactsListView
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(loading: Boolean) {
        refreshLayout.isRefreshing = false
        val view = contactsListView.rootView!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_contacts_list)
        if (loading) CollectionUtils.startShimmer(view) else CollectionUtils.stopShimmer(view)
        // Passes the shimmer's own started state rather than the flag, so visibility follows what
        // the view actually shows.
        contactsListView.updateVisibility(contactsListView.timeLatchValue, view.isShimmerStarted, contactsListView.isSearchEnabled)
    }
}
