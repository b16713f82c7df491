package unnamed

import android.text.Spannable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.ActiveCallsBottomSheetView
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.calls.calling.CallsViewModel
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/** Sends each call screen action to the call session. */
class CallSessionActionConsumer(private val callSession: CallSession, private val id: Int) : Consumer<Any> {
    override fun accept(action: Any) {
        if (action is CallSession.Action) callSession.dispatch(action)
    }
}

/** When the session's last call is over, the transfer sheets and alerts of the screen close. */
class CallEndedObserver(private val fragment: CallFragment) : (Boolean) -> Unit {
    override fun invoke(ended: Boolean) {
        if (!ended) return
        fragment.transferBottomSheet?.dismissAllowingStateLoss()
        fragment.transferBottomSheet = null
        fragment.availableAgentListView?.dismissAllowingStateLoss()
        fragment.availableAgentListView = null
        fragment.transferStatusSheet?.dismissAllowingStateLoss()
        fragment.transferStatusSheet = null
        fragment.transferFailedDialog?.dismiss()
    }
}

/** Closes the loader dialog when its stream is disposed. */
class CallFragmentCleanup(private val fragment: CallFragment, private val id: Int) : Action {
    override fun run() {
        val loader = fragment.loaderDialog.first
        if (loader.isShowing) loader.dismiss()
    }
}

/** Five seconds after a transfer message: the message goes and the notes error comes back. */
class CallFragmentTimerConsumer(private val fragment: CallFragment, private val id: Int) : Consumer<Long> {
    override fun accept(ignored: Long) {
        val view = fragment.view ?: return
        view.findViewById<View>(R.id.transferInfoText).visibility = View.GONE
        view.findViewById<View>(R.id.transferInfoIcon).visibility = View.GONE
        view.findViewById<View>(R.id.notesErrorLayout).visibility =
            if (fragment.isNotesErrorVisible) View.VISIBLE else View.GONE
    }
}

/** A new call on the screen: its notes are kept under the call's unique id. */
class CallParamsObserver(private val fragment: CallFragment, private val viewModel: CallsViewModel) : (CallParams) -> Unit {
    override fun invoke(callParams: CallParams) {
        fragment.notesFragment.noteId = callParams.uniqueId.toString()
    }
}

/** The cancel button of the transfer-failed alert: closes it, then runs the cancel callback. */
class CancelClickConsumer(
    private val cancelCallback: () -> Unit,
    private val fragment: CallFragment,
    private val id: Int
) : Consumer<Any> {
    override fun accept(ignored: Any) {
        fragment.transferFailedDialog?.dismiss()
        cancelCallback()
    }
}

/** The retry button of the transfer-failed alert: closes it, then runs the retry callback. */
class RetryClickConsumer(
    private val retryCallback: () -> Unit,
    private val fragment: CallFragment,
    private val id: Int
) : Consumer<Any> {
    override fun accept(ignored: Any) {
        fragment.transferFailedDialog?.dismiss()
        retryCallback()
    }
}

/** The clear-digit button of the call screen acts on the in-call keypad. */
class ClearDigitClickListener(private val fragment: CallFragment, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) = fragment.dialPadFragment.onClick(view)
}

/** A long press on the clear-digit button acts on the in-call keypad. */
class ClearDigitLongClickListener(private val fragment: CallFragment) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean = fragment.dialPadFragment.onLongClick(view)
}

/** Collapses the calls sheet. */
class CollapseSheetRunnable(private val sheet: ActiveCallsBottomSheetView) : Runnable {
    override fun run() {
        sheet.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

/** Shows an error of the call screen. */
class ErrorMessageObserver(private val fragment: CallFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        if (message.isNotEmpty()) Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
    }
}

/** Shows a message of the call screen. */
class ToastObserver(private val fragment: CallFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        if (message.isNotEmpty()) Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}

/** The in-call keypad's container follows the keypad toggle. */
class KeypadVisibilityConsumer(private val fragment: CallFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        val view = fragment.view ?: return
        view.findViewById<View>(R.id.dialpadContainer).visibility = if (visible) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.dialpadActionsLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** The loader dialog's state goes through the fragment's transfer status stream. */
class LoaderObserver(private val fragment: CallFragment) : (Pair<Boolean, Spannable>) -> Unit {
    override fun invoke(state: Pair<Boolean, Spannable>) = fragment.transferStatusSubject.onNext(state)
}

/**
 * Once the call is in its post-call state, the post-call sheet is shown once, with whether the
 * helpdesk integration offers a ticket.
 */
class PostCallStateObserver(private val fragment: CallFragment, private val id: Int) :
    Observer<kotlin.Triple<Boolean?, Boolean?, CallSession.ActiveCallUi?>> {
    override fun onChanged(value: kotlin.Triple<Boolean?, Boolean?, CallSession.ActiveCallUi?>) {
        val ui = value.third ?: return
        val inPostCall = ui.postCallActions.visibility == CallSession.Visibility.VISIBILE
        if (inPostCall && !fragment.isPostCallShown) {
            fragment.isPostCallShown = true
            fragment.showPostCallScreen(ui.callParams, value.second == true)
        } else if (!inPostCall && fragment.isPostCallShown) {
            fragment.isPostCallShown = false
            fragment.dismissPostCallFragment()
        }
    }
}

/** A ticket made for the call: the post-call sheet lists its actions again. */
class TicketCreatedObserver(private val fragment: CallFragment, private val viewModel: CallsViewModel) : (Boolean) -> Unit {
    override fun invoke(created: Boolean) {
        val sheet = fragment.postCallFragment ?: return
        sheet.arguments?.putBoolean("EXTRA_IS_TICKET_CREATED", created)
        if (sheet.isAdded) sheet.buildActions()
    }
}

/** Whether the fragment is on screen. */
fun Fragment.isFragmentVisible(): Boolean = isAdded && isVisible
