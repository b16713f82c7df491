/*
 * Dispatches a post-call sheet choice to the call fragment. Note actions push onto its note and
 * keypad subjects. Ticket actions create or open a Freshdesk ticket keyed by the session's unique
 * id. CLOSE deletes the stored ticket, refetches notes, hides the notes error and signals
 * post-call completion. Rx subscriptions made here are added to the fragment's
 * compositeDisposable.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CallDetails
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.integrations.freshdesk.FreshdeskCreateTicketActivity
import com.dorvalin.phoneprovider.calls.session.CallSession
import timber.log.Timber

class PostCallActionHandler(
    private val callDetails: CallDetails?,
    private val callSession: CallSession.ActiveCallUi,
    private val callFragment: CallFragment
) : (SheetAction) -> Unit {
    override fun invoke(postCallSelection: SheetAction) {
        when (postCallSelection) {
            // ADD_NOTE and EDIT_NOTE emit the same two events, only in opposite order.
            SheetAction.ADD_NOTE -> {
                callFragment.createNoteSubject.onNext(10)
                callFragment.closeKeypadSubject.onNext(false)
            }

            SheetAction.EDIT_NOTE -> {
                callFragment.closeKeypadSubject.onNext(false)
                callFragment.createNoteSubject.onNext(10)
            }

            // Without call details no ticket screen is started and the choice is ignored.
            SheetAction.CREATE_NEW_TICKET -> if (callDetails != null) {
                // If the contact's name is null, displayName with an empty default is used.
                val contactDetails = TicketDetails(
                    callDetails.id,
                    callDetails.contact.id,
                    callDetails.contact.name
                        ?: callDetails.contact.displayName(""),
                    "freshdesk"
                )
                val requestId = callSession.callParams.uniqueId.toString()
                val intent = Intent(callFragment.requireActivity(), FreshdeskCreateTicketActivity::class.java)
                intent.putExtra(FreshdeskCreateTicketActivity.EXTRA_CONTACT_DETAILS, contactDetails)
                intent.putExtra(FreshdeskCreateTicketActivity.EXTRA_REQUEST_ID, requestId)
                // The activity result is ignored; only errors are logged through Timber.
                val disposable = callFragment.activityResultLauncher.startActivityForResult(intent)
                    .subscribe({ }, { Timber.e(it) })
                callFragment.compositeDisposable.add(disposable)
            }

            SheetAction.OPEN_TICKET -> {
                val freshdeskIntegration = callFragment.freshdeskIntegration
                val activity = callFragment.requireActivity()
                // blockingGet waits on the calling thread until the stored ticket URL is
                // available.
                val ticketUrl = callFragment.ticketUrlStore.observeTicket(
                    callSession.callParams.uniqueId.toString()
                ).blockingGet()
                freshdeskIntegration.openTicketUrl(activity, ticketUrl)
            }
            SheetAction.CLOSE -> {
                callFragment.compositeDisposable.add(
                    callFragment.ticketUrlStore.deleteTicket(callSession.callParams.uniqueId.toString())
                        .subscribe()
                )
                callFragment.compositeDisposable.add(
                    callFragment.noteStore.fetchByKey(callSession.callParams.uniqueId.toString())
                        .subscribe()
                )
                callFragment.isNotesErrorVisible = false
                // The flag and the layout are both reset; the !! throws if the fragment has no
                // view.
                callFragment.view?.findViewById<View>(R.id.notesErrorLayout)!!.visibility = View.GONE
                callFragment.closeKeypadSubject.onNext(false)
                // PostCallComplete is sent last, after the ticket and note cleanup has been
                // subscribed.
                callFragment.actionSubject.onNext(CallSession.Action.UiAction.PostCallComplete)
            }
            else -> {}
        }
    }
}
