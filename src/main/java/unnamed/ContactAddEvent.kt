package unnamed

/**
 * Opens the add-contact form for a number (the add-to-contact sheet's "create new contact"): the
 * number, the name it is known by, the tab it came from and whether the call summary opened it.
 */
data class ContactAddEvent(val number: String?, val name: String?, val fromTab: Int, val fromCallSummary: Boolean)
