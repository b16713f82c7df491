/*
 * Handles each new contact search result for the existing-contact bottom sheet by choosing the
 * adapter that the contacts RecyclerView shows. An empty result together with an empty search box
 * restores the fragment's default adapter and its click handler. Otherwise a new
 * ContactSearchAdapter2 is installed, with ContactPairEmitter as its click listener, and it is fed
 * either the results or a single empty placeholder item.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment

class ContactListUpdater(
    private val fragment: ExistingContactSelectionBottomSheetFragment
) : Function1<List<ContactSearchListItem>, Unit> {
    override fun invoke(list: List<ContactSearchListItem>) {
        // Example: an empty list with blank search text gives false, so the default list returns.
        // An empty list with typed text gives true, so the empty placeholder is shown.
        val searchQueryListenerEnabled = if (list.isEmpty()) {
            val searchContactView = fragment.view?.findViewById<View>(R.id.searchContactView) as AppCompatEditText
            searchContactView.text?.isNotEmpty() ?: false
        } else {
            true
        }

        if (!searchQueryListenerEnabled) {
            (fragment.view?.findViewById<View>(R.id.contactsListView) as RecyclerView).adapter = fragment.adapter
            fragment.adapter.setItemClickListener(ContactSelectionHandler(fragment))
            return
        }

        // A new search adapter is created on every update that reaches this point, so no list
        // state carries over from an earlier search adapter.
        val searchAdapter = ContactSearchAdapter2(
            numberToSearch = fragment.selectedNumber,
            unknownContactId = fragment.unknownContactId
        )
        (fragment.view?.findViewById<View>(R.id.contactsListView) as RecyclerView).adapter = searchAdapter
        searchAdapter.onItemClickListener = ContactPairEmitter(fragment)

        val items = if (list.isEmpty()) {
            listOf(ContactSearchListItem.EmptyItem())
        } else {
            list
        }
        searchAdapter.differ.submitList(items)
    }
}
