/*
 * Pushes each paged contact list to the view's adapter differ for display, then records it as the
 * home data holder's current contacts.
 */
package unnamed

import com.dorvalin.freshcaller.contacts.home.ContactsListView
import androidx.paging.PagedList
import com.dorvalin.freshcaller.backend.model.Contact
import kotlin.jvm.internal.Lambda

@Suppress("DEPRECATION")
class ContactsListItemClickHandler(@JvmField val view: ContactsListView) : Lambda<Unit>(1), (PagedList<Contact>) -> Unit {
    override fun invoke(it: PagedList<Contact>) {
        view.adapter.differ.submitList(it)
        view.homeDataHolder.contacts.value = it
    }
}
