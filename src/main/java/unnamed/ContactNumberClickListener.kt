/*
 * Turns a tap on a contact number into a GlobalStartCallEvent for its phone_number, posted on the
 * owning ContactDetailFragment's eventBus.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.ContactNumber

class ContactNumberClickListener(private val owner: ContactDetailFragment)
    : (ContactNumber) -> Unit {
    override fun invoke(number: ContactNumber) {
        val phoneNumber = number.phone_number
        val startCallEvent = GlobalStartCallEvent(phoneNumber)
        owner.eventBus.post(startCallEvent)
    }
}
