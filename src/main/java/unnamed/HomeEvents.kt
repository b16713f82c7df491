package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dorvalin.freshcaller.backend.model.Contact

// Events the home screen posts or reads on the event bus, and what they carry.

/** Opens the contacts tab to add a contact; from the call summary, the summary stays. */
data class AddContactEvent(val fromCallSummary: Boolean = false)

/** Offers to add a number to a new or an existing contact. */
data class AddToContactEvent(val number: String)

/** Opens a contact for editing from a screen of the home tabs. */
data class EditContactEvent(
    val contact: Contact,
    val selectedNumber: String?,
    val selectedScreenName: String?,
    val fromScreen: Int,
    val isPostCall: Boolean
) {
    /** Whether the edit started from the call summary (the post-call screen). */
    val isFromCallSummary: Boolean get() = isPostCall
}

/** The user asked to send feedback. */
object GiveFeedbackEvent

/** Opens the summary of a call. */
data class ViewCallSummaryEvent(val callId: String)

/** The add/edit-contact form was saved. */
object SaveContactCompleteEvent

/** Whether the add/edit-contact form can be saved. */
data class SaveContactValidationEvent(val isValid: Boolean)

/** The home toolbar's save button: the add/edit-contact form saves itself. */
object SaveContactRequestEvent

/** Opens a contact's details, remembering the tab and whether the call summary opened it. */
data class ViewContactEvent(val contact: Contact, val fromTabKey: Int, val isFromCallSummary: Boolean)

/** Shows the rating prompt. */
class ViewInAppReviewBottomSheetEvent

/** A dial intent (tel: number) for the dial pad. */
data class DialIntentEvent(val intent: Intent)

/** The agent's availability changed elsewhere. */
object AvailabilityEvent

/** The session was refreshed; the home screen reads the user and numbers again. */
object SessionRefreshEvent

/** A sticky request for the home screen to refresh. */
object StickyEvent

/** A ticket was created; the home screen shows the card that opens it. */
data class BannerShowEvent(val ticketUrl: String)

/** Hides the ticket-created card. */
object BannerHideEvent

/** A call was logged, so one more call counts towards the rating prompt. */
object CallLogEvent

/** Which add/edit-contact form the home screen shows; fragmentTag is its toolbar title's key. */
enum class ContactActionType(val fragmentTag: Int) {
    ADD_CONTACT(1),
    EDIT_CONTACT(2)
}

/** Where the web logout goes, and the app address it returns to. */
data class LogoutRedirect(val url: String?, val returnUri: String)

/**
 * Opens the backend's logout page in the browser; when the web logout is done the page returns to
 * the app at returnUri (fc://logout), which LoginDeepLinkActivity handles.
 */
fun startLogoutRedirect(activity: Activity, redirect: LogoutRedirect) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirect.url ?: redirect.returnUri)))
}
