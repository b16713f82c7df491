/*
 * Reports to the emitter whether the list's adapter holds any items, emitting nothing when no
 * adapter is set.
 */
package unnamed

import com.dorvalin.freshcaller.contacts.home.ContactsListView

class ContactsEmptyStateUpdater(private val contactsListView: ContactsListView,
                                private val hasContactsCallback: io.reactivex.ObservableEmitter<Boolean>) : () -> Unit {
    override fun invoke() {
        val hasContacts = contactsListView.adapter?.run { itemCount > 0 }.takeIf { it != null } ?: return
        hasContactsCallback.onNext(hasContacts)
    }
}
