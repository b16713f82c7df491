package unnamed

import com.dorvalin.freshcaller.backend.model.Contact

/**
 * Only contact is required; title and subtitle default to empty.
 */
class ContactDialogParams(
    val contact: Contact?,
    val title: String? = "",
    val subtitle: String? = "",
    val fromClassName: String = "",
    val mode: Int = 1,
    val enabled: Boolean = false
) {
    /**
     * An edit asked for from a screen (from), opened from a tab (fromTab), maybe over the call
     * summary.
     */
    constructor(contact: Contact?, from: String, fromTab: Int, isFromCallSummary: Boolean) :
        this(contact, "", "", from, fromTab, isFromCallSummary)

    val numberToDial: String?
        get() = title

    val logGuid: String?
        get() = subtitle
}
