/*
 * Routes home screen events to one handler chosen by the eventId fixed at construction. Each
 * handler casts the event to the type it expects and acts on the fragment's view, view model or
 * navigation. Id 0 posts a refresh, 1 opens the add-to-contact sheet for a looked-up number, 2
 * toggles the save-contact button, 3 starts a feedback email, and any other id closes the save
 * flow. A private helper shows styled toasts at a density-scaled offset from the bottom.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.heapanalytics.android.internal.HeapInternal
import androidx.paging.PagedList
import timber.log.Timber

/**
 * Each branch casts the event and throws ClassCastException if another type arrives, so the
 * eventId must match the events this consumer is given.
 */
class HomeFragmentCallback(val fragment: HomeFragment, val eventId: Int) : Consumer<Any?> {
    override fun onEvent(event: Any?) {
        when (eventId) {
            0 -> (fragment).apply {
                (event as Unit)
                if (isNetworkAvailable) {
                    eventBus.post(RefreshEvent)
                } else {
                    requireContext().makeToast(
                        R.string.network_not_connected_card_message,
                    )
                }
            }
            1 -> (fragment).apply {
                (event as PhoneLookupResult).apply {
                    var contactResult: PagedList<Contact>? = null
                    // Loaded contacts are read only outside the ucr flow; in that flow
                    // contactResult stays null, which later counts as having no contacts.
                    if (!viewModel.ucr) {
                        contactResult = viewModel.backend.contactDataSource.loadedContacts()
                    }
                    if (contactResult != null) {
                        Timber.d("Contact Result " + contactResult.size)
                    }
                    val ucrContactFlow = viewModel.ucr
                    val bottomSheet =
                        AddToContactBottomSheet().apply {
                            arguments = Bundle().apply {
                                putString("EXTRA_KEY_NUMBER", event.number)
                                putBoolean("EXTRA_UCR_CONTACT_FLOW", ucrContactFlow)
                            }
                        }
                    bottomSheet.show(H(), AddToContactBottomSheet.TAG)
                    bottomSheet.adapter.handler = HomeContactActionHandler(fragment, this, bottomSheet)
                    val options = mutableListOf<ContactOption>().apply {
                        // Example: outside the ucr flow with three loaded contacts, the options
                        // are create, existing, close; with none loaded and ucrContactFlowFF
                        // false, they are only create and close.
                        val noContact = contactResult == null || contactResult.isEmpty()
                        add(ContactOption.CREATE_NEW_CONTACT)
                        if (!noContact || bottomSheet.ucrContactFlowFF) {
                            add(ContactOption.EXISTING_CONTACT)
                        }
                        add(ContactOption.CLOSE)
                    }
                    bottomSheet.adapter.actions = options.toTypedArray()
                    // The adapter is told to redraw because its actions array was replaced after
                    // the sheet was shown.
                    bottomSheet.adapter.notifyDataSetChanged()
                }
            }
            2 -> (fragment).apply {
                (event as SaveContactEvent).apply {
                    // The view is reached with !!, so this branch must only run while the
                    // fragment's view exists; the enabled flag is mirrored in the view model.
                    view!!.findViewById<AppCompatTextView>(R.id.tvSaveContact).isEnabled = enabled
                    viewModel.isSaveContactEnable = enabled
                    // A disabled button is dimmed to 48 percent opacity and an enabled one is
                    // fully opaque.
                    view!!.findViewById<AppCompatTextView>(R.id.tvSaveContact).alpha =
                        if (view!!.findViewById<AppCompatTextView>(R.id.tvSaveContact).isEnabled) 1.0F else 0.48F
                }
            }
            3 -> (fragment).apply {
                (event as Singleton2).apply {
                    if (isNetworkAvailable) {
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:")
                            putExtra(
                                Intent.EXTRA_EMAIL,
                                arrayOf(getString(R.string.feedback_label_email)),
                            )
                            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
                            putExtra(
                                Intent.EXTRA_TEXT,
                                getString(
                                    R.string.feedback_body,
                                    Build.PRODUCT,
                                    Build.MODEL,
                                    Build.VERSION.RELEASE,
                                    "3.11.1",
                                ),
                            )
                        }
                        // Checking for a handler first avoids the ActivityNotFoundException that
                        // startActivity throws when no app accepts a mailto intent; in that case
                        // the user gets a toast and the error is logged.
                        if (intent.resolveActivity(requireActivity().packageManager) != null) {
                            requireActivity().startActivity(intent)
                        } else {
                            requireContext().makeToast(
                                R.string.no_email_client_found,
                                Toast.LENGTH_LONG,
                                72,
                            )
                            Timber.e(
                                Throwable("No email client found on phone!"),
                            )
                        }
                    } else {
                        requireContext().makeToast(
                            R.string.network_not_connected_card_message,
                        )
                    }
                }
            }
            else -> (fragment).apply {
                (event as Unit).apply {
                    // The dialog is dismissed only if it is showing, and the save flag is cleared
                    // before navigating back.
                    saveContactDialog?.apply { if (this.isShowing) dismiss() }
                    viewModel.isSaveContactEnable = false
                    activity?.onBackPressed()
                }
            }
        }
    }
}

private fun Context.makeToast(
    @StringRes messageRes: Int,
    duration: Int = Toast.LENGTH_SHORT,
    yOffsetDp: Int = 174,
) {
    // The toast starts with empty text and is given a custom layout, whose text view then gets the
    // message resource; with densityDpi 480, the default 174 dp offset becomes 480 / 160 * 174 =
    // 522 pixels.
    val toast = Toast.makeText(this, "", duration)
    toast.view = View.inflate(this, R.layout.toast_custom_layout, null)
    toast.view?.let { toastView ->
        HeapInternal.suppress_android_widget_TextView_setText(
            toastView.findViewById<AppCompatTextView>(R.id.toastMessage),
            messageRes,
        )
    }
    // The vertical offset is given in dp and converted to pixels here
    toast.setGravity(
        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        0,
        (resources.displayMetrics.densityDpi.toFloat() / 160 * yOffsetDp).toInt(),
    )
    toast.show()
}
