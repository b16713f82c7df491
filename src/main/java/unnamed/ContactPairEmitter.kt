package unnamed

import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment

/** Emits the contact paired with its two values on the [fragment]'s subject. */
internal class ContactPairEmitter(
    private val fragment: ExistingContactSelectionBottomSheetFragment
) : TriFunction<Contact, String?, String?, Unit> {
    override fun apply(contact: Contact, number: String?, label: String?) {
        // Nests as Pair(contact, Pair(number, label)). Either string may be null and is passed on
        // unchanged.
        fragment.searchItemClickSubject.onNext(contact to (number to label))
    }
}
