/*
 * Handles a choice made in the add-to-contact bottom sheet on the home screen: create a new
 * contact, add the number to an existing one, or close. When the desk integration is connected,
 * both contact options build a deep link from the desk URL's host and hand it to the desk
 * integration; the link is null when the URL is empty or malformed. Otherwise both options need a
 * network: create posts a ContactAddEvent, edit opens the existing-contact picker, and each
 * records analytics and dismisses the sheet. Without a network a custom toast appears and the
 * sheet stays open.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.dorvalin.freshcaller.util.views.NonSwipableViewPager
import java.net.MalformedURLException
import java.net.URL
import timber.log.Timber

internal class HomeContactActionHandler(private val homeFragment: HomeFragment,
                                        private val contactInfo: PhoneLookupResult,
                                        private val callback: AddToContactBottomSheet,
) : (ContactOption) -> Unit {
    override fun invoke(option: ContactOption) {
        when (option) {
            ContactOption.CREATE_NEW_CONTACT -> {
                // The desk branch is tested first, so a connected desk never reaches the network
                // check below, even when offline.
                if (homeFragment.viewModel.isDeskConnected) {
                    val freshdeskIntegration = homeFragment.freshdeskIntegration
                    val activity = homeFragment.requireActivity()
                    val deskUrl = homeFragment.viewModel.getDeskUrl()
                    val orgContactId = contactInfo.displayName
                    val phoneNumber = contactInfo.number
                    // Deep link into the desk app, built from the host of the configured desk URL
                    val appUrl = if (!deskUrl.isNullOrEmpty()) {
                        try {
                            val trimmedUrl = deskUrl.trim()
                            val fullUrl = if (!trimmedUrl.startsWith("http")) "https://$trimmedUrl" else trimmedUrl
                            "fdapp://" + URL(fullUrl).host + "/contacts/create?org_contact_id=" + Uri.encode(orgContactId) +
                                "&phone_number=" + Uri.encode(phoneNumber) + "&source=voice_app"
                        } catch (e: MalformedURLException) {
                            Timber.e(e, "Malformed desk URL $deskUrl")
                            // A null link is still passed to the redirect call below, the same as
                            // when the desk URL is empty.
                            null
                        }
                    } else {
                        Timber.d("Unable to open FD app for creating contact. Desk URL is empty")
                        null
                    }
                    freshdeskIntegration.redirectToFreshdesk(activity, appUrl)
                } else if (homeFragment.isNetworkAvailable) {
                    // The event carries the number, the display name, the key of the calls pager's
                    // current tab and whether the entry came from the call summary; the !! means
                    // this needs the fragment's view to exist.
                    homeFragment.eventBus.post(
                        ContactAddEvent(
                            contactInfo.number,
                            contactInfo.displayName,
                            homeFragment.callsViewPagerStateAdapter.getFragmentKey(
                                homeFragment.view?.findViewById<NonSwipableViewPager>(R.id.callsViewPager)!!.currentItem
                            ),
                            contactInfo.contact === EntrySource.FROM_CALL_SUMMARY,
                        )
                    )
                    // Analytics falls back to EntrySource.NONE when the contact's source is null.
                    homeFragment.analyticsPublisher
                        .onResult(AnalyticsEvent.CONTACT_ADD, contactInfo.contact ?: EntrySource.NONE)
                    // The sheet is dismissed only after the event is posted; the offline branch
                    // leaves it open.
                    callback.dismiss()
                } else {
                    val context = homeFragment.requireContext()
                    // The text here is empty because the message is set on the toastMessage view
                    // of the layout that ToastUtils inflates, and that step is skipped if
                    // inflation returns null.
                    val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                    ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
                        ?.let {
                            it.findViewById<AppCompatTextView>(R.id.toastMessage)
                                .setText(R.string.network_not_connected_card_message)
                        }
                    toast.setGravity(
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        0,
                        (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 174f).toInt()
                    )
                    toast.show()
                }
            }
            ContactOption.EXISTING_CONTACT -> {
                // Same as CREATE_NEW_CONTACT, but it targets /contacts/edit and sends the number as
                // additional_phone_number.
                if (homeFragment.viewModel.isDeskConnected) {
                    val freshdeskIntegration = homeFragment.freshdeskIntegration
                    val activity = homeFragment.requireActivity()
                    val deskUrl = homeFragment.viewModel.getDeskUrl()
                    val orgContactId = contactInfo.displayName
                    val additionalPhoneNumber = contactInfo.number
                    // Deep link into the desk app, built from the host of the configured desk URL
                    val appUrl = if (!deskUrl.isNullOrEmpty()) {
                        try {
                            val trimmedUrl = deskUrl.trim()
                            val fullUrl = if (!trimmedUrl.startsWith("http")) "https://$trimmedUrl" else trimmedUrl
                            "fdapp://" + URL(fullUrl).host + "/contacts/edit?org_contact_id=" + Uri.encode(orgContactId) +
                                "&additional_phone_number=" + Uri.encode(additionalPhoneNumber) + "&source=voice_app"
                        } catch (e: MalformedURLException) {
                            Timber.e(e, "Malformed desk URL $deskUrl")
                            null
                        }
                    } else {
                        Timber.d("Unable to open FD app for editing contact. Desk URL is empty")
                        null
                    }
                    freshdeskIntegration.redirectToFreshdesk(activity, appUrl)
                } else {
                    if (homeFragment.isNetworkAvailable) {
                        // The picker comes fresh from the provider and is kept on the fragment;
                        // its arguments are set before show because a fragment's arguments cannot
                        // be replaced once it is added and its state is saved.
                        homeFragment.existingContactSelectionBottomSheetFragment =
                            homeFragment.existingContactViewProvider.get()
                        homeFragment.existingContactSelectionBottomSheetFragment?.arguments =
                            Bundle().apply {
                                // The sheet receives the number as selected_number and the display
                                // name as unknown_contact_id.
                                putString("selected_number", contactInfo.number)
                                putString("unknown_contact_id", contactInfo.displayName)
                            }
                        homeFragment.existingContactSelectionBottomSheetFragment?.show(
                            homeFragment.parentFragmentManager,
                            ExistingContactSelectionBottomSheetFragment.TAG
                        )
                        homeFragment.analyticsPublisher.onResult(
                            AnalyticsEvent.CONTACT_EDIT,
                            contactInfo.contact ?: EntrySource.NONE
                        )
                        callback.dismiss()
                    } else {
                        val context = homeFragment.requireContext()
                        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                        ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
                            ?.let {
                                it.findViewById<AppCompatTextView>(R.id.toastMessage)
                                    .setText(R.string.network_not_connected_card_message)
                            }
                        toast.setGravity(
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                            0,
                            (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 174f).toInt()
                        )
                        toast.show()
                    }
                }
            }
            // Closing only dismisses the sheet, with no analytics event.
            ContactOption.CLOSE -> {
                callback.dismiss()
            }
        }
    }
}
