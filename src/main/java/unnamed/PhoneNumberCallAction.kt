/*
 * Posts a start-call event on the fragment's event bus for the chosen number; entries without a
 * phone number are ignored.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.ContactNumber

class PhoneNumberCallAction(private val dialer: ContactDetailFragment) : (ContactNumber) -> Unit {
  override fun invoke(number: ContactNumber) {
    number.phone_number?.let {
      dialer.eventBus.post(GlobalStartCallEvent(it))
    }
  }
}
