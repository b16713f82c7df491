package unnamed

import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.contacts.home.ContactsListView

/**
 * A contact tapped in the contacts list, handed to the view's debounced selection subject.
 */
class ContactsAdapterClickListener(private val view: ContactsListView) : TriFunction<Contact, String?, String?, Unit> {
    override fun apply(p1: Contact, p2: String?, p3: String?) {
        view.selectionSubject.onNext(p1 to (p2 to p3))
    }
}
