/*
 * Emits true as a focus request, then replaces the number at the given position with a copy that
 * carries the new phone number.
 */
package unnamed

class ContactNumberUpdater(val adapter: PhoneNumberAdapter) : (String, Int) -> Unit {
    override fun invoke(phoneNumber: String, position: Int) {
        adapter.focusRequests.onNext(true)
        adapter.numbers[position] = adapter.numbers[position]
                .newBuilder()
                .apply { phone_number = phoneNumber }
                .build()
    }

}
