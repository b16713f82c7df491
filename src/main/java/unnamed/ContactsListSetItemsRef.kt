/*
 * Shows contact search results. An empty result with an empty query restores the full contacts
 * adapter. Otherwise a new search adapter is installed with the results, or with a single empty
 * item when nothing matched.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.contacts.home.ContactsListView

class ContactsListSetItemsRef(private val receiver: ContactsListView) : Function1<List<ContactSearchListItem>, Unit> {
  override fun invoke(it: List<ContactSearchListItem>) {

    if (it.isEmpty() && (receiver.containerView?.findViewById<View>(R.id.searchEditText) as SearchView).query.isEmpty()) {
      // for showing all the contacts again
      (receiver.containerView?.findViewById<View>(R.id.contactsRecyclerView) as RecyclerView).adapter = receiver.adapter
      return
    }

    // A new adapter is built on every call and wired to ContactSelectionHandler.
    val adapter = ContactSearchAdapter(null).apply { onContactSelected = ContactSelectionHandler(receiver) }
    (receiver.containerView?.findViewById<View>(R.id.contactsRecyclerView) as RecyclerView).adapter = adapter
    adapter.differ
      .submitList(if (it.isEmpty()) listOf(ContactSearchListItem.EmptyItem()) else it)
  }
}
