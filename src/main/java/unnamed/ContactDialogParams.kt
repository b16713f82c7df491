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
)
