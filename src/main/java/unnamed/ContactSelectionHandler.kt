package unnamed

import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment
import com.dorvalin.freshcaller.contacts.home.ContactsListView

/**
 * A contact picked from a search result (with the searched number and an unknown contact's id,
 * where there are ones), handed to the screen's debounced click subject.
 */
class ContactSelectionHandler private constructor(
    private val select: (Contact, String?, String?) -> Unit
) : (Contact, String?) -> Unit, TriFunction<Contact, String?, String?, Unit> {

    constructor(view: ContactsListView) : this({ contact, number, _ ->
        view.contactSubject.onNext(contact to number.orEmpty())
    })

    constructor(fragment: ExistingContactSelectionBottomSheetFragment) : this({ contact, number, unknownId ->
        fragment.listItemClickSubject.onNext(contact to (number to unknownId))
    })

    override fun invoke(contact: Contact, number: String?) = select(contact, number, null)

    override fun apply(p1: Contact, p2: String?, p3: String?) = select(p1, p2, p3)
}
