/*
 * Turns RxJava stream events into call-screen actions and UI updates for a CallFragment, with the
 * constructor id choosing the behaviour. As a Function, it maps any upstream item to a CallSession
 * UI action (add notes, mute or park). As a Consumer, it applies side effects to the fragment:
 * closing the keypad, hiding transfer info, going back, opening the integration app, toggling the
 * loader dialog, or setting the transfer status. The handler holds no state of its own and reads
 * or writes the fragment's fields and views directly.
 */
package unnamed

import android.content.Intent
import android.text.Spannable
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.util.views.SelectableImageButton
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class CallFragmentHandler(
    val callFragment: CallFragment,
    val id: Int
) : Function<Any, Any>, Consumer<Any> {

    override fun apply(o: Any): Any =
        when (id) {
            // Producing the AddNotes action also sets the fragment's transfer-info flag as a side
            // effect.
            0 -> CallSession.Action.UiAction.AddNotes(true).also {
                callFragment.isTransferInfoVisible = true
            }
            1 -> {
                // The action carries the mute button's current selected state; view!! throws if
                // the fragment has no view yet.
                CallSession.Action.UiAction.Mute(
                    callFragment.view!!
                        .findViewById<SelectableImageButton>(R.id.callActionsMuteButton).isSelected
                )
            }
            else -> {
                // Any id other than 0 and 1 maps to Park, using the park button's selected state.
                CallSession.Action.UiAction.Park(
                    callFragment.view!!
                        .findViewById<SelectableImageButton>(R.id.callActionsCallParkButton).isSelected
                )
            }
        }

    override fun accept(o: Any) {
        when (id) {
            0 -> {
                // The keypad closes only when the notes are hidden or cannot be saved, and a
                // post-call fragment exists that is not yet added.
                if (!callFragment.notesFragment.isFragmentVisible() || !callFragment.notesFragment.canSave)
                    if (callFragment.postCallFragment != null && !callFragment.postCallFragment!!.isAdded)
                        callFragment.closeKeypadSubject.onNext(true)
            }
            1 -> {
                callFragment.view!!.findViewById<View>(R.id.transferInfoText).isVisible =
                    false
                callFragment.view!!.findViewById<View>(R.id.transferInfoIcon).isVisible =
                    false
                // The notes error layout simply mirrors the fragment's isNotesErrorVisible flag.
                callFragment.view!!.findViewById<View>(R.id.notesErrorLayout)
                    .isVisible = callFragment.isNotesErrorVisible
            }
            2 -> {
                (callFragment.activity as ComponentActivity?)?.onBackPressed()
            }
            3 -> {
                val event = o as CallParams.IntegrationDetails.FreshSalesIntegrationDetails
                // Fails early when the integration has not been injected.
                callFragment.freshsalesIntegration
                callFragment.requireActivity().run {
                    val fsIntent = Intent(Intent.ACTION_VIEW, event.redirectUri).also {
                        // Each key/value pair in event.values becomes an intent extra.
                        it.putExtras(bundleOf(*event.values.map { (key, value) -> key to value }.toTypedArray()))
                        // These flags launch the target in a new task and clear any existing task
                        // for it.
                        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        // The package is pinned only when it is installed; otherwise the intent
                        // stays implicit.
                        if (isPackageInstalled(
                                context = this,
                                "com.freshdesk.freshsales.mobile"
                            )
                        ) {
                            it.`package` = "com.freshdesk.freshsales.mobile"
                        }
                    }
                    (" Freshsales integration details \n            | \$ Redirect url : ${event.redirectUri}" +
                        "\n            | ${event.values}\n        ").trimMargin().also {
                            Timber.d(it)
                        }
                    // If the app is installed, the intent starts only when some activity resolves
                    // it, and otherwise a warning is logged. If it is not installed, the store
                    // listing opens instead.
                    if (isPackageInstalled(
                            context = this,
                            "com.freshdesk.freshsales.mobile"
                        )
                    ) {
                        if (fsIntent.resolveActivity(packageManager) != null) {
                            startActivity(fsIntent)
                        } else {
                            Timber.w("Freshsales has no activity to handle this intent.")
                        }
                    } else {
                        openMarketListing(this, "com.freshdesk.freshsales.mobile")
                    }
                }
            }

            4 -> {
                val (isLoaderVisible, message) = o as Pair<Boolean, Spannable>
                callFragment.loaderDialog.run {
                    // loaderDialog destructures into the dialog and a message setter.
                    val (loader, setMessage) = this
                    if (isLoaderVisible) {
                        setMessage(message)
                        loader.show()
                    } else {
                        // Hiding ignores the message. For example, (false, msg) only dismisses the
                        // dialog if it is showing, while (true, msg) sets msg and then shows it.
                        if (loader.isShowing)
                            loader.dismiss()
                    }
                }
            }

            else -> {
                // Any other id writes o as a nullable Boolean; a non-null value of another type
                // throws ClassCastException.
                callFragment.callsViewModel.transferStatus.value = o as Boolean?
            }
        }
    }
}
