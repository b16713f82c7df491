package unnamed

import android.view.View
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.contacts.home.ContactsListView
import timber.log.Timber

/**
 * The contacts' first-page load: the shimmer shows while it loads, the error state when it fails.
 */
class ContactsLogsObserver(private val view: ContactsListView) : (Resource<CallStateHolder>) -> Unit {
    override fun invoke(result: Resource<CallStateHolder>) {
        view.timeLatch.setRefreshing(result == CallStateHolder.secondSignal)
        if (result is Resource.Failure) {
            Timber.e(result.throwable, "Contacts failed")
            view.rootView?.findViewById<View>(R.id.contactErrorState)?.visibility = View.VISIBLE
        } else {
            view.rootView?.findViewById<View>(R.id.contactErrorState)?.visibility = View.GONE
        }
    }
}
