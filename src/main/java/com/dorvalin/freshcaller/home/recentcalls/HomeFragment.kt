/*
 * Runs the home screen: a toolbar with the agent's avatar, status icon and outgoing number, a view
 * pager of pages switched by the bottom navigation bar, and bottom sheets for agent status,
 * outgoing number choice, adding to contacts and in-app review. Each LiveData from
 * HomeFragmentViewModel is bound through observeData to one of the lambda fields below, which
 * updates views, shows toasts or opens sheets. User actions go back to the view model as ViewEvent
 * values on actionSubject or as direct calls. Event bus streams subscribed in onViewCreated turn
 * events from other screens into fragment transactions and tab switches. The fields
 * isNetworkAvailable and isFirstCreated and the sheet references are shared by the handlers, and
 * Rx subscriptions are kept in compositeDisposable.
 */
package com.dorvalin.freshcaller.home.recentcalls

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import butterknife.OnClick
import com.facebook.shimmer.ShimmerFrameLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.LogoutResponse
import com.dorvalin.freshcaller.backend.model.User
import com.dorvalin.freshcaller.calls.CallActivity
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.freshcaller.util.exceptions.SessionExpiredException
import com.dorvalin.freshcaller.util.views.NonSwipableViewPager
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.TimeUnit
import unnamed.AddContactEvent
import unnamed.AddToContactEvent
import unnamed.AddToContactBottomSheet
import unnamed.AgentStatusBottomSheet
import unnamed.EntrySource
import unnamed.HomeContactActionHandler
import unnamed.PhoneLookupResult
import unnamed.ResultCallback2
import unnamed.AnalyticsEvent
import unnamed.CallManager
import unnamed.CallParams
import unnamed.CallSummaryFragment
import unnamed.Resource
import unnamed.CallsViewPagerStateAdapter
import com.jakewharton.rxbinding3.view.clicks
import androidx.core.content.ContextCompat
import unnamed.CoreFragment
import unnamed.DialIntentEvent
import unnamed.EditContactEvent
import unnamed.EventBus
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import unnamed.FreshdeskIntegration
import unnamed.GiveFeedbackEvent
import com.dorvalin.freshcaller.feedback.FeedbackActivity
import unnamed.LogoutRedirect
import unnamed.MiscellaneousStore
import io.reactivex.Observable
import unnamed.OutgoingNumberPickerSheet
import javax.inject.Inject
import javax.inject.Provider
import unnamed.SaveContactCompleteEvent
import unnamed.SaveContactValidationEvent
import unnamed.ToastUtils
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import unnamed.BuildVersion
import unnamed.ReviewRequestAction
import unnamed.InAppReviewBottomSheet
import unnamed.ViewCallSummaryEvent
import unnamed.ViewContactEvent
import unnamed.ContactDetailFragment
import unnamed.ViewInAppReviewBottomSheetEvent
import androidx.lifecycle.ViewModelProviders
import unnamed.observeData
import unnamed.startLogoutRedirect
import unnamed.updateStatusIcon
import timber.log.Timber

/**
 * The handlers are stored as lambda fields rather than written inline, so onActivityCreated and
 * onResume pass the same function instances to observeData and a sheet restored after recreation
 * can be rewired to them.
 */
class HomeFragment : CoreFragment() {

    /**
     * Used only by startOutgoingCall, which hands it the outgoing call parameters together with
     * the host activity.
     */
    @Inject
    lateinit var callManager: CallManager

    /**
     * Used in both directions: this fragment posts EditContactEvent and
     * ViewInAppReviewBottomSheetEvent to it, subscribes to its streams in onViewCreated, and
     * passes it to the agent status and add-to-contact sheets.
     */
    @Inject
    lateinit var eventBus: EventBus

    /**
     * Its ratingPromptShown flag is read by onRatingPromptCheck, and the store is handed to every
     * InAppReviewBottomSheet created in onViewCreated.
     */
    @Inject
    lateinit var miscellaneousStore: MiscellaneousStore

    @Inject
    lateinit var existingContactViewProvider: Provider<ExistingContactSelectionBottomSheetFragment>

    /**
     * Never assigned in this class; both contact click handlers dismiss it through a safe call
     * once they have posted their event or shown their toast.
     */
    var existingContactSelectionBottomSheetFragment: ExistingContactSelectionBottomSheetFragment? = null

    /**
     * Set when an AddToContactEvent opens a new sheet, or looked up by tag after recreation.
     * popUpRequestedHandler checks whether it is visible to pick a toast offset, and onResume
     * dismisses it when the network drops.
     */
    var addToContactBottomSheet: AddToContactBottomSheet? = null

    /**
     * Receives AnalyticsEvent.START_CALL with EntrySource.FROM_OUTGOING each time
     * startOutgoingCall runs.
     */
    @Inject
    lateinit var analyticsPublisher: ResultCallback2

    /**
     * Assigned in onViewCreated; any handler that reads it before then throws
     * UninitializedPropertyAccessException. It maps tab keys 0 to 3 to pager positions and pager
     * positions back to keys.
     */
    lateinit var callsViewPagerStateAdapter: CallsViewPagerStateAdapter

    /**
     * Created by onUserUpdated or found by tag in onActivityCreated after recreation.
     * userStatusObserver pushes fresh user data into it and onNetworkStateChanged pushes the
     * connectivity flag.
     */
    var agentStatusBottomSheet: AgentStatusBottomSheet? = null

    /**
     * The open outgoing-number picker, kept so onNumberClicked can dismiss it and so onResume can
     * close it when the device goes offline.
     */
    var numberSelectionBottomSheet: OutgoingNumberPickerSheet? = null

    /**
     * Built once in onBackPressed and reused. While it is showing, every back press is consumed
     * and nothing else happens.
     */
    var saveContactDialog: AlertDialog? = null

    /**
     * Used by the ticket card's click listener in onTicketCreated to open the created ticket's
     * URL.
     */
    @Inject
    lateinit var freshdeskIntegration: FreshdeskIntegration

    /**
     * Supplies the review threshold and the review display switch read in onRatingPromptCheck.
     * onViewCreated fetches new values with fetchIntervalSeconds as the minimum fetch interval and
     * activates them only when the fetch succeeds.
     */
    var remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    // 12 hours
    var fetchIntervalSeconds = 43200L

    /**
     * Resolved on first access and scoped to this fragment through ViewModelProviders, so the same
     * instance outlives a configuration change while the fragment's own fields are reset.
     */
    val viewModel: HomeFragmentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeFragmentViewModel::class.java)
    }

    /**
     * Mirrors viewModel.isFirstCreated. onNetworkStateChanged shows the full-screen no-internet
     * layout only while this is true, and onResume sets the view model's value to false.
     */
    var isFirstCreated = true
    /**
     * Written only by onNetworkStateChanged. Contact edits, the in-app review sheet and the
     * feedback email all check it. It starts as true, so those actions are allowed before the
     * first connectivity update arrives.
     */
    var isNetworkAvailable = true
    /**
     * Compared against a sheet's nullable isVisible: a null sheet gives null, which never equals
     * true, so only an existing, visible sheet is dismissed.
     */
    var expectedVisibility = true

    /**
     * Holds a color resource id, not a color value; it is resolved through ContextCompat.getColor
     * before being drawn and is passed as is to the agent status sheet.
     */
    private val placeholderColor: Int by lazy {
        R.color.colorPrimary
    }

    /**
     * When online, posts an EditContactEvent carrying the key of the current pager page and
     * whether the call summary is on screen; the EditContactEvent subscription then selects the
     * contacts tab. When offline, it shows a no-network toast instead. In both cases the
     * existing-contact sheet is dismissed afterwards.
     */
    val onContactCallClick: (contact: Contact, contactNumber: String?, contactNumberScreenName: String?) -> Unit =
        { contact: Contact, contactNumber: String?, contactNumberScreenName: String? ->
            if (isNetworkAvailable) {
                // False both when no fragment has the call summary tag and when that fragment
                // exists but is not visible.
                val isPostCall =
                    parentFragmentManager.findFragmentByTag(CallSummaryFragment.TAG)?.isVisible ?: false
                // fromScreen records the tab the edit started from, as a key rather than a raw
                // position, through callsViewPagerStateAdapter.getFragmentKey.
                eventBus.postEvent(
                    EditContactEvent(
                        contact = contact,
                        selectedNumber = contactNumber,
                        selectedScreenName = contactNumberScreenName,
                        fromScreen = callsViewPagerStateAdapter.getFragmentKey(
                            requireView().findViewById<NonSwipableViewPager>(R.id.callsViewPager).currentItem
                        ),
                        isPostCall = isPostCall
                    )
                )
            } else {
                val context = requireContext()
                // The toast is created with empty text because ToastUtils.inflateToastView
                // supplies a custom view. If that call returns null, the message text is never
                // set.
                val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
                    ?.apply { findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.network_not_connected_card_message) }
                // densityDpi / 160 converts dp to pixels. At 480 dpi the factor is 3.0, so the
                // toast sits 3.0 × 174 = 522 px above the bottom edge.
                toast.setGravity(
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                    (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 174f).toInt()
                )
                toast.show()
            }
            existingContactSelectionBottomSheetFragment?.dismiss()
        }

    /**
     * Runs the same steps as onContactCallClick: it posts EditContactEvent when online, otherwise
     * shows the no-network toast at 174 dp, and then dismisses the existing-contact sheet.
     */
    val onContactCallSummaryClick: (contact: Contact, contactNumber: String?, contactNumberScreenName: String?) -> Unit =
        { contact: Contact, contactNumber: String?, contactNumberScreenName: String? ->
            if (isNetworkAvailable) {
                val isPostCall =
                    parentFragmentManager.findFragmentByTag(CallSummaryFragment.TAG)?.isVisible ?: false
                eventBus.postEvent(
                    EditContactEvent(
                        contact = contact,
                        selectedNumber = contactNumber,
                        selectedScreenName = contactNumberScreenName,
                        fromScreen = callsViewPagerStateAdapter.getFragmentKey(
                            requireView().findViewById<NonSwipableViewPager>(R.id.callsViewPager).currentItem
                        ),
                        isPostCall = isPostCall
                    )
                )
            } else {
                val context = requireContext()
                val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
                    ?.apply { findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.network_not_connected_card_message) }
                toast.setGravity(
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                    (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 174f).toInt()
                )
                toast.show()
            }
            existingContactSelectionBottomSheetFragment?.dismiss()
        }

    /**
     * Order matters here: the flag is stored before refreshData, so handlers running during the
     * refresh already see the new state. The bottom banner follows connectivity on every call,
     * while the full-screen layout only appears when the first connectivity result is offline.
     */
    private val onNetworkStateChanged: (Boolean) -> Unit =
        { isOnline: Boolean ->
            this.isNetworkAvailable = isOnline
            viewModel.refreshData()
            requireView().findViewById<View>(R.id.noInternetBottomView).visibility =
                if (isOnline) View.GONE else View.VISIBLE
            agentStatusBottomSheet?.let {
                it.isNetworkConnected = isOnline
                // A sheet with no view or no user yet only has its flag updated here; refreshing
                // it is skipped.
                if (it.view != null && it.userStatus != null) {
                    it.refreshAgentStatus()
                }
            }
            if (!isOnline && isFirstCreated) {
                // The full-screen no-internet layout replaces the action bar. The status bar is
                // painted white to match it.
                requireView().findViewById<View>(R.id.layoutNoInternetAppStart).visibility = View.VISIBLE

                (activity as AppCompatActivity).apply {
                    supportActionBar?.hide()
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, and it makes the status bar
                    // icons dark so they stay visible on the white bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorWhite)
                        findViewById<View>(R.id.layoutNoInternetAppStart).systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            } else if (isOnline && requireView().findViewById<View>(R.id.layoutNoInternetAppStart).visibility == View.VISIBLE) {
                // Recovery only happens if the full-screen layout is still visible. The action bar
                // is shown again and the status bar goes back to colorPrimaryDark. Later offline
                // periods get only the bottom banner.
                requireView().findViewById<View>(R.id.layoutNoInternetAppStart).visibility = View.GONE
                (activity as AppCompatActivity).apply {
                    supportActionBar?.show()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
                    }
                }
            }
        }

    /**
     * Shows the layout_acw_popup view as a long toast. It is lifted to 222 dp while the
     * add-to-contact sheet is visible, so it clears the sheet, and sits at 72 dp otherwise. At 320
     * dpi that is 2.0 × 222 = 444 px, or 144 px.
     */
    private val popUpRequestedHandler: (Boolean) -> Unit = { popUpRequested: Boolean ->
        if (popUpRequested) {
            val context = requireContext()
            val yOffset = if (addToContactBottomSheet?.isVisible == true) 222 else 72
            val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
            toast.view = View.inflate(context, R.layout.layout_acw_popup, null)
            toast.setGravity(
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                (context.resources.displayMetrics.densityDpi.toFloat() / 160 * yOffset).toInt()
            )
            toast.show()
        }
    }

    /**
     * Every result first starts a bounds transition, so the visibility changes below animate.
     * Loading swaps between the avatar and the shimmer, Success fills in the avatar and status
     * icon, and Failure restores the avatar and either marks the agent offline or falls back to
     * the last known status.
     */
    private val userStatusObserver: (Resource<User>) -> Unit =
        { userStatusResult: Resource<User> ->
            applyRecentCallsTransitions()

            if (userStatusResult is Resource.Loading) {
                // Exactly one of the two is visible. While isAgentLoading is true the shimmer
                // shows and the avatar stays INVISIBLE, which keeps its layout space.
                requireView().findViewById<View>(R.id.groupHomeToolbarAvatar).visibility =
                    if (viewModel.isAgentLoading) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<View>(R.id.shimmer_user_avatar).visibility =
                    if (!viewModel.isAgentLoading) View.INVISIBLE else View.VISIBLE
            } else if (userStatusResult is Resource.Success) {
                agentStatusBottomSheet?.let {
                    it.userStatus = userStatusResult.data
                    // The user is written into the sheet's arguments under the key onUserUpdated
                    // uses, so a sheet rebuilt from its arguments after recreation gets the newest
                    // user, not the one it was opened with.
                    val args = it.arguments ?: Bundle()
                    args.putParcelable("agent_status_user", userStatusResult.data)
                    it.arguments = args
                    if (it.view != null) {
                        it.refreshAgentStatus()
                    }
                }

                // Clearing isAgentLoading means later Loading results keep the avatar visible and
                // the shimmer hidden, so a background refresh does not flash the placeholder.
                viewModel.isAgentLoading = false
                requireView().findViewById<View>(R.id.groupHomeToolbarAvatar).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.shimmer_user_avatar).visibility =
                    View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_user_avatar)
                    .stopShimmer()

                // The status icon changes only when the user has an agent. A null name gives the
                // placeholder an empty string instead of failing.
                userStatusResult.data.agent?.let {
                    requireView().findViewById<ImageView>(R.id.toolbarAgentStatusIcon)
                        .updateStatusIcon(it.available_on)
                }
                requireView()
                    .findViewById<DualCharsPlaceholderLetterView>(R.id.toolbarUserAvatarPlaceHolder)
                    .setPlaceHolderFromText(userStatusResult.data.name ?: "", true)

                // The resource id in placeholderColor is resolved here. The letters are drawn in
                // white on that color.
                requireView()
                    .findViewById<DualCharsPlaceholderLetterView>(R.id.toolbarUserAvatarPlaceHolder)
                    .setColors(ContextCompat.getColor(requireContext(), placeholderColor), Color.WHITE)
            } else if (userStatusResult is Resource.Failure) {
                requireView().findViewById<View>(R.id.groupHomeToolbarAvatar).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.shimmer_user_avatar).visibility =
                    View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_user_avatar)
                    .stopShimmer()
                val icon = requireView().findViewById<ImageView>(R.id.toolbarAgentStatusIcon)
                // A no-network failure shows the offline icon directly, without a toast.
                if (userStatusResult.throwable is NetworkManager.NoNetworkException) {
                    requireView().findViewById<ImageView>(R.id.toolbarAgentStatusIcon)
                        .updateStatusIcon(Agent.AvailabilityStatus.OFFLINE)
                } else {
                    // A SessionExpiredException gets no toast, but the icon is still reverted
                    // below.
                    if (userStatusResult.throwable !is SessionExpiredException) {
                        val context = requireContext()
                        val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                        ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
                            ?.apply {
                                findViewById<AppCompatTextView>(R.id.toastMessage)
                                    .setText(R.string.error_changing_agent_status)
                            }
                        toast.setGravity(
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                            (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72f).toInt()
                        )
                        toast.show()
                    }
                    // initialValue is the user held before the failed request. Its availability
                    // puts the icon back; if the agent or availability is null, the failure is
                    // logged with its throwable instead.
                    userStatusResult.initialValue?.agent?.available_on?.let {
                        icon.updateStatusIcon(it)
                    } ?: run {
                        Timber.e(
                            userStatusResult.throwable,
                            "Agent status Unknown error"
                        )
                    }
                }
            }
        }

    /**
     * Builds a new sheet each time, with the user in its arguments. It sets the shared
     * AgentStatusBottomSheet.networkManager and the current connectivity, wires the callbacks
     * through setupAgentStatusSheet, and shows it under TAG, which is how onActivityCreated finds
     * it again after recreation.
     */
    private val onUserUpdated: (User) -> Unit = { user: User ->
        val sheet = AgentStatusBottomSheet()
        sheet.arguments = Bundle().apply {
            putParcelable("agent_status_user", user)
        }
        AgentStatusBottomSheet.networkManager = viewModel.networkManager
        sheet.isNetworkConnected = viewModel.networkManager.isConnected()
        if (sheet.view != null && sheet.userStatus != null) {
            sheet.refreshAgentStatus()
        }
        setupAgentStatusSheet(sheet)
        sheet.show(parentFragmentManager, AgentStatusBottomSheet.TAG)
        agentStatusBottomSheet = sheet
    }

    /**
     * Receives the current number together with all outgoing numbers. The list is copied into an
     * ArrayList because putParcelableArrayList accepts only that type. The sheet is shown under
     * its TAG so onActivityCreated can reattach onNumberClicked after recreation.
     */
    private val onNumberSelected: (Pair<com.dorvalin.freshcaller.backend.model.Number, List<com.dorvalin.freshcaller.backend.model.Number>>) -> Unit =
        { (number, outgoingNumbers): Pair<com.dorvalin.freshcaller.backend.model.Number, List<com.dorvalin.freshcaller.backend.model.Number>> ->
            val sheet = OutgoingNumberPickerSheet()
            sheet.arguments = Bundle().apply {
                putParcelable(OutgoingNumberPickerSheet.SELECTED_NUMBER_KEY, number)
                putParcelableArrayList(OutgoingNumberPickerSheet.NUMBERS_KEY, ArrayList(outgoingNumbers))
            }
            sheet.onNumberSelected = onNumberClicked
            sheet.show(parentFragmentManager, OutgoingNumberPickerSheet.TAG)
            numberSelectionBottomSheet = sheet
        }

    /**
     * The sheet is dismissed first. The status change is sent only when activeCallCount is exactly
     * 0; a null count compares unequal to 0, so it is blocked just like an active call.
     */
    private val onAvailabilityChanged: (Agent.AvailabilityStatus) -> Unit = { availability: Agent.AvailabilityStatus ->
        agentStatusBottomSheet?.dismiss()
        viewModel.apply {
            if (activeCallCount.value == 0) {
                actionSubject.onNext(HomeFragmentViewModel.ViewEvent.AgentStatusChange(availability))
            } else {
                notifyActionBlocked()
            }
        }
    }

    /**
     * The Boolean value is ignored, so every emission opens the confirmation dialog. Confirming
     * calls viewModel.logout, whose progress comes back through onLogoutResult.
     */
    private val onLogoutRequested: (Boolean) -> Unit = { _: Boolean ->
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(R.string.log_out)
            setMessage(getString(R.string.logout_confirmation))
            setPositiveButton(R.string.log_out) { _, _ ->
                viewModel.logout()
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * Both remote config values are read on every count change. The switch must be non-empty and
     * parse as "true" (case-insensitive). With a threshold of "5", a count of 5 posts the event
     * and a count of 4 only logs.
     */
    private val onRatingPromptCheck: (Int) -> Unit = { callsCount: Int ->
        val threshold = remoteConfig.getString(getString(R.string.firebase_app_review_threshold))
        val appReviewShow =
            remoteConfig.getString(getString(R.string.in_app_review_display_switch))
        if (appReviewShow.isNotEmpty() && appReviewShow.toBoolean()) {
            if (!miscellaneousStore.ratingPromptShown().get() && callsCount >= threshold.toInt()) {
                // The event is handled by the ViewInAppReviewBottomSheetEvent subscription in
                // onViewCreated, which also requires isNetworkAvailable before showing the sheet.
                eventBus.postEvent(ViewInAppReviewBottomSheetEvent())
            } else {
                Timber.d(
                    "Inside rating prompt shown: ${miscellaneousStore.ratingPromptShown().get()} CallCount: $callsCount"
                )
            }
        }
    }

    /**
     * Chooses the message and offset from the origin: the post-call text at 72 dp, otherwise the
     * generic text at 124 dp. At 240 dpi, 124 dp is 1.5 × 124 = 186 px.
     */
    private val onToastRequested: (Boolean) -> Unit = { isFromPostCall: Boolean ->
        val context = requireContext()
        @StringRes val resId: Int = if (isFromPostCall) {
            R.string.cannot_perform_this_action_post_call
        } else {
            R.string.cannot_perform_this_action
        }
        val yOffset = if (isFromPostCall) 72 else 124
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        val toastView =
            ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
        if (toastView != null) {
            if (resId != 0) {
                toastView.findViewById<AppCompatTextView>(R.id.toastMessage).setText(resId)
            } else {
                toastView.findViewById<AppCompatTextView>(R.id.toastMessage).text = ""
            }
        }
        toast.setGravity(
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0, (context.resources.displayMetrics.densityDpi.toFloat() / 160 * yOffset).toInt()
        )
        toast.show()
    }

    /**
     * The picker is dismissed before SetDefaultNumber is emitted, so the sheet closes no matter
     * how the view model handles the choice.
     */
    private val onNumberClicked: (com.dorvalin.freshcaller.backend.model.Number) -> Unit = { number: com.dorvalin.freshcaller.backend.model.Number ->
        numberSelectionBottomSheet?.dismiss()
        viewModel.actionSubject.onNext(HomeFragmentViewModel.ViewEvent.SetDefaultNumber(number))
    }

    /**
     * When the view model reports a changed flag, a fresh HomeActivity intent is started so the
     * home screen is built again.
     */
    private val onFlagChanged: (Boolean) -> Unit = { hasChanged: Boolean ->
        Timber.d("!!!!!! Has flag changed $hasChanged")
        if (hasChanged) {
            Timber.d("!!!!!!! Restarting activity")
            startActivity(HomeActivity.createIntent(requireContext()))
        }
    }

    /**
     * The toolbar title prefers the number's name and falls back to display_number. Loading keeps
     * an existing title on screen, so the shimmer appears only when there is nothing to show yet.
     */
    private val onOutgoingNumberChanged: (Resource<com.dorvalin.freshcaller.backend.model.Number>) -> Unit = { outgoingNumberResult: Resource<com.dorvalin.freshcaller.backend.model.Number> ->
        applyRecentCallsTransitions()

        if (outgoingNumberResult is Resource.Success) {
            requireView().findViewById<View>(R.id.groupFromNumber).visibility = View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_home_toolbar).stopShimmer()
            requireView().findViewById<View>(R.id.shimmer_home_toolbar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.toolbarNumberTitle).text =
                outgoingNumberResult.data.name ?: outgoingNumberResult.data.display_number
        } else if (outgoingNumberResult is Resource.Failure) {
            requireView().findViewById<View>(R.id.groupFromNumber).visibility = View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_home_toolbar).stopShimmer()
            requireView().findViewById<View>(R.id.shimmer_home_toolbar).visibility = View.GONE
            // No purchased numbers shows a fixed message. Going offline keeps the last known
            // number, and any other error is logged and replaced by the unknown-error text.
            if (outgoingNumberResult.throwable is HomeFragmentViewModel.NoNumbersPresentException) {
                requireView().findViewById<TextView>(R.id.toolbarNumberTitle)
                    .setText(R.string.no_numbers_purchased)
            } else if (outgoingNumberResult.throwable is NetworkManager.NoNetworkException) {
                // If initialValue is null, the title keeps whatever it showed before.
                outgoingNumberResult.initialValue?.let {
                    requireView().findViewById<TextView>(R.id.toolbarNumberTitle).text =
                        it.name ?: it.display_number
                }
            } else {
                // The original failure is wrapped as the cause of a new Throwable, so the log
                // carries both the message and the underlying stack trace.
                Timber.e(
                    Throwable(
                        "Outgoing number unknown Error",
                        outgoingNumberResult.throwable
                    )
                )
                requireView().findViewById<TextView>(R.id.toolbarNumberTitle)
                    .setText(R.string.unknown_error)
            }
        } else if (outgoingNumberResult is Resource.Loading) {
            // With the title "Sales", the shimmer becomes INVISIBLE and the number group stays
            // VISIBLE. With an empty title, the shimmer becomes VISIBLE and the group INVISIBLE.
            requireView().findViewById<View>(R.id.shimmer_home_toolbar).visibility =
                if (requireView().findViewById<TextView>(R.id.toolbarNumberTitle).text.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            requireView().findViewById<View>(R.id.groupFromNumber).visibility =
                if (requireView().findViewById<TextView>(R.id.toolbarNumberTitle).text.isNullOrEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * Decides whether an outgoing call request may start. During an active call, post-call work
     * blocks it with a toast and a reached park limit blocks it with the limit in the message;
     * otherwise the call starts. With no active call, it starts only when activeCallCount is 0.
     * The finished flag becomes startOutgoingCall's finishHome.
     */
    private val onKillScreenChanged: (Pair<Boolean, CallParams.OutgoingCallParams>) -> Unit = { (finished, params): Pair<Boolean, CallParams.OutgoingCallParams> ->
        if (viewModel.isCallActive) {
            if (viewModel.isPostCallActive) {
                val context = requireContext()
                val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)?.apply {
                    findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.cannot_perform_this_action_post_call)
                }
                toast.setGravity(
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                    (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72f).toInt()
                )
                toast.show()
            } else if (viewModel.hasMaxParkLimitReached.first) {
                val context = requireContext()
                // The second element of hasMaxParkLimitReached is formatted into the message,
                // while the first decides whether this branch runs.
                val msg = getString(
                    R.string.park_limit_reached_outgoing_validation,
                    viewModel.hasMaxParkLimitReached.second
                )
                val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
                    ?.apply { findViewById<AppCompatTextView>(R.id.toastMessage).text = msg }
                toast.setGravity(
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                    (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72f).toInt()
                )
                toast.show()
            } else {
                startOutgoingCall(finished, params)
            }
        } else {
            if (viewModel.activeCallCount.value == 0) {
                startOutgoingCall(finished, params)
            } else {
                viewModel.notifyActionBlocked()
            }
        }
    }

    /**
     * The Slide transition is started before the visibility change, so the card slides in or out.
     * Showing the card attaches a listener that opens ticketUrl; hiding it removes the listener
     * before the group disappears.
     */
    private val onTicketCreated: (Pair<String, Boolean>) -> Unit = { (ticketUrl, show): Pair<String, Boolean> ->
        val ticketTransition = Slide()
            .addTarget(requireView().findViewById<View>(R.id.ticketCreatedCard))
            .addTarget(requireView().findViewById<View>(R.id.openTicket))
            .addTarget(requireView().findViewById<View>(R.id.newTicktedCreated))
        TransitionManager.beginDelayedTransition(
            requireView().findViewById<View>(R.id.recentCallsRootView) as ViewGroup,
            ticketTransition
        )
        if (show) {
            requireView().findViewById<View>(R.id.createTicketGroup).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.ticketCreatedCard)
                .setOnClickListener { freshdeskIntegration.openDeskApp(requireActivity(), ticketUrl) }
        } else {
            requireView().findViewById<CardView>(R.id.ticketCreatedCard).setOnClickListener(null)
            requireView().findViewById<View>(R.id.createTicketGroup).visibility = View.GONE
        }
    }

    /**
     * With showInProgress, only the pill shows. Without it but with showLinkToCall, only the call
     * info shows; otherwise both are hidden. INVISIBLE keeps both views' space, so the toolbar
     * does not shift.
     */
    private val onCallInProgressChanged: (Pair<Boolean, Boolean>) -> Unit = { (showInProgress, showLinkToCall): Pair<Boolean, Boolean> ->
        requireView().findViewById<View>(R.id.callInProgressInfo).visibility = if (showInProgress) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        requireView().findViewById<View>(R.id.callInfo).visibility =
            if (!showInProgress && showLinkToCall) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
    }

    /**
     * Refreshes the pill's text, restarts its timer from the pill's baseTime and toggles the
     * blinking recording dot. Tapping the pill opens CallActivity.
     */
    private val onCallPillChanged: (HomeFragmentViewModel.CallInProgressPill) -> Unit = { pill: HomeFragmentViewModel.CallInProgressPill ->
        val callInProgressInfo = requireView().findViewById<View>(R.id.callInProgressInfo)
        requireView().findViewById<AppCompatTextView>(R.id.inProgressText).text =
            pill.text

        requireView().findViewById<Chronometer>(R.id.callTimer).apply {
            text = null
            // Chronometer counts from base on the elapsedRealtime clock. A base 65,000 ms before
            // now shows 01:05 and keeps counting from there.
            base = pill.baseTime
            start()
        }

        if (pill.isRecording) {
            requireView().findViewById<View>(R.id.icCallRecordingIndicator).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.icCallRecordingIndicator).apply {
                // Fades from fully opaque to transparent over 500 ms, then reverses without end,
                // so the dot blinks once per second. In the other branch, the animation is
                // cancelled before the dot is hidden.
                animation = AlphaAnimation(1.0f, 0f).apply {
                    repeatMode = AlphaAnimation.REVERSE
                    repeatCount = AlphaAnimation.INFINITE
                    duration = 500
                }.also { it.start() }
            }
            requireView().findViewById<View>(R.id.recordIndicatorSpace).visibility = View.VISIBLE

        } else {
            (requireView().findViewById<View>(R.id.icCallRecordingIndicator).animation as? AlphaAnimation)?.cancel()
            requireView().findViewById<View>(R.id.icCallRecordingIndicator).visibility = View.GONE
            requireView().findViewById<View>(R.id.recordIndicatorSpace).visibility = View.GONE
        }
        callInProgressInfo.setOnClickListener {
            // The safe call on activity skips opening the call screen if the fragment is no longer
            // attached when the tap arrives.
            activity?.let {
                it.startActivity(
                    CallActivity.callIntent(
                        requireActivity()
                    )
                )
            }
        }
    }

    /**
     * Loading hides the action bar and sets the bottom bar's alpha to 0, so the progress group
     * takes over without changing the layout. Failure shows a toast and restores both. Success
     * hands the server's redirect URL to startLogoutRedirect.
     */
    private val onLogoutResult: (Resource<LogoutResponse>) -> Unit = { logoutResponse: Resource<LogoutResponse> ->
        if (logoutResponse is Resource.Loading) {
            (activity as AppCompatActivity).supportActionBar?.hide()
            requireView()
                .findViewById<View>(R.id.logoutProgressGroup).visibility = View.VISIBLE
            requireView()
                .findViewById<BottomNavigationView>(R.id.bottomNavigationBar).alpha = 0f
        } else if (logoutResponse is Resource.Failure) {
            // A throwable whose message equals this exact code gets the no_network text at 174 dp;
            // every other failure shows logout_error at 72 dp.
            if (logoutResponse.throwable.message == "10004") {
                val context = requireContext()
                val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)?.apply {
                    findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.no_network)
                }
                toast.setGravity(
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                    (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 174f).toInt()
                )
                toast.show()
            } else {
                val context = requireContext()
                val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)?.run {
                    findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.logout_error)
                }
                toast.setGravity(
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                    (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72f).toInt()
                )
                toast.show()
            }
            // This cleanup runs after either toast, so the screen always comes back out of the
            // logout progress state on failure.
            agentStatusBottomSheet?.dismiss()
            (activity as AppCompatActivity).supportActionBar?.show()
            requireView().findViewById<View>(R.id.logoutProgressGroup).visibility = View.GONE
            requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar).alpha = 1f
        } else if (logoutResponse is Resource.Success) {
            val url = logoutResponse.data.redirectURL
            Timber.d("Redirect Url is $url")
            // The redirect URL from the response is passed together with the fixed return URI to
            // startLogoutRedirect.
            startLogoutRedirect(requireActivity(), LogoutRedirect(url, "fc://logout"))
        }
    }

    /**
     * While the add-contact form is extended and shown, the window resizes for the keyboard. In
     * every other state the keyboard is hidden and resizing is turned off. Exactly one of the
     * add-contact toolbar and the bottom bar is visible. fragmentTag 1 gives the add title and 2
     * the edit title; any other value leaves the title unchanged.
     */
    private val onAddContactStateChanged: (HomeFragmentViewModel.AddContactState) -> Unit =
        { state: HomeFragmentViewModel.AddContactState ->
            if (state.extendBottomSheet && state.shouldShow) {
                Timber.d("SoftInputMode changed to resize")
                activity?.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
            } else {
                Timber.d("SoftInputMode changed to nothing")
                // The keyboard is closed using this fragment's window token; if the view is
                // already gone, this step is skipped.
                view?.let {
                    (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(it.windowToken, 0)
                }
                activity?.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                )
            }
            val shouldExtend = state.shouldShow && state.extendBottomSheet
            requireView().findViewById<View>(R.id.addContactToolbarInclude).visibility =
                if (shouldExtend.not()) View.GONE else View.VISIBLE
            requireView().findViewById<View>(R.id.bottomNavigationBar).visibility =
                if (shouldExtend) View.GONE else View.VISIBLE
            when (state.fragmentTag) {
                1 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.addContactToolbarTitleText).text =
                        getString(R.string.title_add_contact)
                }
                2 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.addContactToolbarTitleText).text =
                        getString(R.string.title_edit_contact)
                }
            }
        }

    /**
     * With no ringing and no parked calls, the call info link is disabled and both call sheets are
     * closed through HomeActivity, which this cast requires as host. Otherwise parked calls take
     * precedence: with 2 ringing and 1 parked, the link reads 1 with the parked text.
     * completedCount is only unpacked here.
     */
    private val onCallCountChanged: (Triple<Int, Int, Int>) -> Unit = { (ringingCount, parkedCount, completedCount): Triple<Int, Int, Int> ->
        Timber.d(
            "CALL_PARKING PILL COUNTs " +
                    "(Ringing: $ringingCount, Parked: $parkedCount)"
        )

        if (ringingCount == 0 && parkedCount == 0) {
            requireView().findViewById<View>(R.id.callInfo).setOnClickListener(null)
            (activity as HomeActivity).toggleCallsBottomSheet(false, "incoming", viewModel.isCallActive)
            (activity as HomeActivity).toggleIncomingCallsSheet(false)
        } else {
            val callInfoView = requireView().findViewById<View>(R.id.callInfo)
            if (parkedCount > 0) {
                callInfoView.findViewById<TextView>(R.id.callInfoNumber).text = parkedCount.toString()
                callInfoView.findViewById<TextView>(R.id.callInfoText).setText(R.string.parked_calls_info_text)
            } else {
                callInfoView.findViewById<TextView>(R.id.callInfoNumber).text = ringingCount.toString()
                callInfoView.findViewById<TextView>(R.id.callInfoText).setText(R.string.incoming_calls_info_text)
            }
            callInfoView.setOnClickListener {
                startActivity(CallActivity.callIntent(requireActivity()))
            }
        }
    }

    /**
     * Keys 0, 3, 1 and 2 map to pager positions through the adapter, and the page switches without a
     * scroll animation. Any other item returns false, so it is not shown as selected.
     */
    private val onNavigationItemSelected =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.myCallsMenuId -> {
                    requireView().findViewById<NonSwipableViewPager>(R.id.callsViewPager)
                        .setCurrentItem(callsViewPagerStateAdapter.getFragmentPosition(0), false)
                    true
                }
                R.id.allCallsMenuId -> {
                    requireView().findViewById<NonSwipableViewPager>(R.id.callsViewPager)
                        .setCurrentItem(callsViewPagerStateAdapter.getFragmentPosition(3), false)
                    true
                }
                R.id.contactsMenuId -> {
                    requireView().findViewById<NonSwipableViewPager>(R.id.callsViewPager)
                        .setCurrentItem(callsViewPagerStateAdapter.getFragmentPosition(1), false)
                    true
                }
                R.id.keypadMenuId -> {
                    requireView().findViewById<NonSwipableViewPager>(R.id.callsViewPager)
                        .setCurrentItem(callsViewPagerStateAdapter.getFragmentPosition(2), false)
                    true
                }
                else -> {
                    false
                }
            }
        }

    /**
     * Every transition passed in is combined with ChangeBounds, and the call list, toolbar
     * container and call pill are excluded from all of them. The set must begin before views
     * change, so that the next layout pass animates. Both callers pass no arguments, which leaves
     * only ChangeBounds.
     */
    private fun applyRecentCallsTransitions(vararg transitions: Transition) {
        val recentCallsRootView =
            requireView().findViewById<View>(R.id.recentCallsRootView) as ViewGroup
        val transitionSet = TransitionSet()
        if (transitions.isNotEmpty()) {
            for (transition in transitions) {
                transitionSet.addTransition(transition)
            }
        }
        transitionSet.addTransition(ChangeBounds())
        transitionSet.excludeTarget(R.id.callRecyclerView, true)
            .excludeTarget(R.id.toolbarContainer, true)
            .excludeTarget(R.id.callInProgressInfo, true)
        TransitionManager.beginDelayedTransition(recentCallsRootView, transitionSet)
    }

    /**
     * Analytics is recorded before the call is handed to callManager. With finishHome,
     * finishAndRemoveTask (API 21 and up) also drops the task from recents; older versions only
     * finish the activity.
     */
    private fun startOutgoingCall(finishHome: Boolean, outgoingCallParams: CallParams.OutgoingCallParams) {
        analyticsPublisher.onResult(AnalyticsEvent.START_CALL, EntrySource.FROM_OUTGOING)
        callManager.startCall(outgoingCallParams, requireActivity())
        if (finishHome) {
            val homeActivity = requireActivity()
            if (BuildVersion.isAtLeastLollipop) {
                homeActivity.finishAndRemoveTask()
            } else {
                homeActivity.finish()
            }
        }
    }

    /**
     * Only logs visibility changes and keeps the framework's default behavior.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.i("Home Fragment is visible: $isVisibleToUser")
    }

    /**
     * Only ACTION_DIAL intents with a non-null scheme-specific part are forwarded; for "tel:123"
     * that part is "123". On the UI scheduler ShowKeypadTask turns home to the keypad page and posts
     * the event; the disposable is tracked so clearing compositeDisposable drops a pending post.
     */
    fun handleDialIntent(intent: Intent?) {
        if (intent != null && intent.action == Intent.ACTION_DIAL) {
            val data = intent.data
            if (data != null && data.schemeSpecificPart != null) {
                val dialIntentEvent = DialIntentEvent(intent)
                // Observable.delay runs its timer on RxJava's computation scheduler, so the result
                // is passed to the UI scheduler before any view work happens.
                val disposable = Observable.just(dialIntentEvent)
                    .delay(600L, TimeUnit.MILLISECONDS)
                    .subscribe { dialEvent ->
                        schedulerProvider.ui.scheduleDirect(ShowKeypadTask(this, dialEvent))
                    }
                compositeDisposable.add(disposable)
            }
        }
    }

    /**
     * Registers the view model observers. A fresh start triggers refreshData; a recreation instead
     * reattaches the bottom sheets the framework restored, because their callbacks set in code do
     * not survive recreation. It then handles any dial intent that launched the activity and binds
     * the retry and save buttons.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        viewModel.apply {
            showAcwPopup.observeData(this@HomeFragment, popUpRequestedHandler)
            userResult.observeData(this@HomeFragment, userStatusObserver)
            showAgentStatusSheet.observeData(this@HomeFragment, onUserUpdated)
            outgoingNumberResult.observeData(this@HomeFragment, onOutgoingNumberChanged)
            showNumberSelection.observeData(this@HomeFragment, onNumberSelected)
            outgoingCallRequest.observeData(this@HomeFragment, onKillScreenChanged)
            ticketCreated.observeData(this@HomeFragment, onTicketCreated)
            logoutResult.observeData(this@HomeFragment, onLogoutResult)
            callInProgressPill.observeData(this@HomeFragment, onCallPillChanged)
            addContactState.observeData(this@HomeFragment, onAddContactStateChanged)
            logoutRequested.observeData(this@HomeFragment, onLogoutRequested)
            cannotPerformActionToast.observeData(this@HomeFragment, onToastRequested)
            callCount.observeData(this@HomeFragment, onRatingPromptCheck)
        }
        viewModel.featureFlagChanged.observeData(this, onFlagChanged)
        if (bundle == null) {
            viewModel.refreshData()
        } else {
            // Only arguments come back when sheets are recreated, so the agent sheet gets its
            // eventBus and callbacks again and the number picker gets onNumberClicked again.
            agentStatusBottomSheet =
                parentFragmentManager.findFragmentByTag(AgentStatusBottomSheet.TAG) as AgentStatusBottomSheet?
            setupAgentStatusSheet(agentStatusBottomSheet)

            numberSelectionBottomSheet =
                parentFragmentManager.findFragmentByTag(OutgoingNumberPickerSheet.TAG) as OutgoingNumberPickerSheet?
            numberSelectionBottomSheet?.onNumberSelected = onNumberClicked

            val addToContactSheet =
                fragmentManager?.findFragmentByTag(AddToContactBottomSheet.TAG) as AddToContactBottomSheet?
            addToContactBottomSheet = addToContactSheet
            // A restored add-to-contact sheet only dismisses itself on selection. The
            // HomeContactActionHandler that a new sheet gets is not rebuilt here.
            if (addToContactSheet != null) {
                addToContactSheet.eventBus = eventBus
                addToContactSheet.onOptionSelected = { _ -> addToContactSheet.dismiss() }
            }
        }

        // Keeps the local flag in step with the view model for onNetworkStateChanged.
        viewModel.isFirstCreated.observeData(this) { this@HomeFragment.isFirstCreated = it }

        handleDialIntent(requireActivity().intent)

        val retryButton = requireView().findViewById<View>(R.id.retryButton)
        // debounce waits for 500 ms without taps, so taps at 0 and 300 ms give a single refresh at
        // about 800 ms.
        compositeDisposable.add(
            retryButton.clicks()
                .debounce(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    viewModel.refreshData()
                }
        )

        val saveContact = requireView().findViewById<View>(R.id.tvSaveContact)
        // throttleFirst lets the first tap through and drops the rest for 500 ms, so taps at 0,
        // 200 and 600 ms save twice, at 0 and 600 ms.
        compositeDisposable.add(
            saveContact.clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    viewModel.saveContact()
                }
        )
    }

    /**
     * Accepts null so the result of a tag lookup can be passed straight in. Logout from the sheet
     * is gated like status changes: when activeCallCount is 0 it sets logoutRequested, which
     * onLogoutRequested turns into the confirmation dialog; otherwise the action is reported as
     * blocked.
     */
    fun setupAgentStatusSheet(agentStatusBottomSheet: AgentStatusBottomSheet?) {
        agentStatusBottomSheet?.apply {
            this.eventBus = this@HomeFragment.eventBus
            onAvailabilityChanged = this@HomeFragment.onAvailabilityChanged
            onLogoutRequested = {
                viewModel.apply {
                    if (activeCallCount.value == 0) {
                        logoutRequested.setValue(true)
                    } else {
                        notifyActionBlocked()
                    }
                }
            }
            placeholderColor = this@HomeFragment.placeholderColor
        }
    }

    /**
     * Registers the shared handlers again, plus the call counts, network state and
     * call-in-progress observers. Then it marks the view model as no longer first created, so
     * later offline periods only show the bottom banner.
     */
    override fun onResume() {
        super.onResume()
        viewModel.apply {
            userResult.observeData(this@HomeFragment, userStatusObserver)
            showAgentStatusSheet.observeData(this@HomeFragment, onUserUpdated)
            outgoingNumberResult.observeData(this@HomeFragment, onOutgoingNumberChanged)
            showNumberSelection.observeData(this@HomeFragment, onNumberSelected)
            outgoingCallRequest.observeData(this@HomeFragment, onKillScreenChanged)
            ticketCreated.observeData(this@HomeFragment, onTicketCreated)
            callCounts.observeData(this@HomeFragment, onCallCountChanged)
            isNetworkConnected.observeData(this@HomeFragment, onNetworkStateChanged)
            callInProgressPill.observeData(this@HomeFragment, onCallPillChanged)
            addContactState.observeData(this@HomeFragment, onAddContactStateChanged)
            callInProgressState.observeData(this@HomeFragment, onCallInProgressChanged)
        }
        viewModel.isFirstCreated.observeData(this) { isFirst ->
            this@HomeFragment.isFirstCreated = isFirst
        }
        viewModel.isFirstCreated.value = false
        // A second network observer closes every visible sheet once the device goes offline;
        // sheets that are null or already hidden are left alone.
        viewModel.isNetworkConnected.observeData(this) { isOnline ->
            if (!isOnline) {
                if (agentStatusBottomSheet?.isVisible == expectedVisibility) {
                    agentStatusBottomSheet?.dismiss()
                }
                if (numberSelectionBottomSheet?.isVisible == expectedVisibility) {
                    numberSelectionBottomSheet?.dismiss()
                }
                if (addToContactBottomSheet?.isVisible == expectedVisibility) {
                    addToContactBottomSheet?.dismiss()
                }
            }
        }
    }

    /**
     * Returns true when the back press was handled here. The checks run in order: a showing save
     * dialog, the unsaved-contact confirmation, returning from an edit opened on contact details,
     * returning to the tab that opened the contact screen, and finally a plain pop when more than
     * one back stack entry exists.
     */
    override fun onBackPressed(): Boolean {
        if (saveContactDialog?.isShowing == true) {
            return true
        }
        // The confirmation is needed only while the form is extended and
        // SaveContactValidationEvent last reported valid input.
        val isContactConfirmationDialogVisible =
            viewModel.currentAddContactState.let { it.extendBottomSheet && viewModel.shouldShowBackConfirmationDialog }
        var isActionTaken = false
        if (isContactConfirmationDialogVisible) {
            if (saveContactDialog == null) {
                saveContactDialog = AlertDialog
                    .Builder(requireActivity(), R.style.CommonAlertDialog)
                    .setView(layoutInflater.inflate(R.layout.layout_save_contact_dialog, null))
                    .create()
            }

            compositeDisposable.add(
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                    .observeOn(schedulerProvider.ui)
                    .subscribe {
                        saveContactDialog?.show()
                    }
            )
            saveContactDialog?.show()
            isActionTaken = true
        }
        if (isActionTaken.not()) {
            val extendables = viewModel.currentAddContactState
            // Editing a contact opened from the contact details screen returns to that screen
            if (extendables.extendBottomSheet && extendables.fragmentTag == 2) {
                // These argument keys are the ones the ViewContactEvent subscription writes. A
                // missing tab key defaults to 1.
                val saveFragment = parentFragmentManager.findFragmentByTag("SaveContactFragment")
                saveFragment?.arguments?.let {
                    val contact = it.getParcelable<Contact>("contact_data")
                    val fromClassName = it.getString("from_class_name_key") ?: ""
                    val position = it.getInt("from_tab_key", 1)
                    val isFromCallSummary = it.getBoolean("is_from_callSummary")
                    if (contact != null && fromClassName == ContactDetailFragment::class.java.name) {
                        eventBus.postEvent(
                            ViewContactEvent(contact, position, isFromCallSummary)
                        )
                        parentFragmentManager.popBackStack(
                            "SaveContactFragment",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                        isActionTaken = true
                    }
                }
            }
            // The visible save or view fragment decides which tab to return to. If neither
            // fragment is visible, pair is null and this step does nothing.
            if (isActionTaken.not() && viewModel.currentAddContactState.shouldShow) {
                // Find out from which tab the contact screen was opened
                val saveFragment = parentFragmentManager.findFragmentByTag("SaveContactFragment")
                val viewFragment = parentFragmentManager.findFragmentByTag("ViewContactFragment")
                val pair = if (saveFragment != null && saveFragment.isVisible) {
                    Pair(
                        saveFragment.arguments?.getInt("from_tab_key", 1) ?: 1,
                        saveFragment.arguments?.getBoolean("is_from_callSummary") ?: false
                    )
                } else if (viewFragment != null && viewFragment.isVisible) {
                    Pair(
                        viewFragment.arguments?.getInt("from_tab_key", 1) ?: 1,
                        viewFragment.arguments?.getBoolean("is_from_callSummary") ?: false
                    )
                } else {
                    null
                }
                if (pair != null) {
                    val (which, isFromCallSummary) = pair

                    // Only tabs 0 and 3 are handled here; any other tab falls through to the plain
                    // back stack pop below.
                    if (which == 0 || which == 3) {
                        if (isFromCallSummary) {
                            // Coming back from the call summary turns this off, as the
                            // AddContactEvent and EditContactEvent handlers also do.
                            viewModel.isPopBackstackCallSummaryAllowed = false
                        }
                        // Return to the tab the contact screen was opened from
                        when (which) {
                            0 -> {
                                requireView()
                                    .findViewById<NonSwipableViewPager>(R.id.callsViewPager)
                                    .setCurrentItem(
                                        callsViewPagerStateAdapter.getFragmentPosition(0),
                                        false
                                    )
                                requireView()
                                    .findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                                    .selectedItemId = R.id.myCallsMenuId
                            }
                            3 -> {
                                requireView()
                                    .findViewById<NonSwipableViewPager>(R.id.callsViewPager)
                                    .setCurrentItem(
                                        callsViewPagerStateAdapter.getFragmentPosition(3),
                                        false
                                    )
                                requireView()
                                    .findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                                    .selectedItemId = R.id.allCallsMenuId
                            }
                        }
                        // popBackStackImmediate pops synchronously, so the contact screen is gone
                        // before this method returns.
                        parentFragmentManager.popBackStackImmediate(
                            "SaveContactFragment",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                        isActionTaken = true
                    }
                }
            }
        }
        if (isActionTaken.not()) {
            // Popping only above one entry leaves the last entry in place; returning false then
            // lets the host handle the press.
            if (parentFragmentManager.backStackEntryCount > 1) {
                isActionTaken = true
                parentFragmentManager.popBackStack()
            }
        }
        return isActionTaken
    }

    /**
     * Makes the activity's toolbar the action bar, builds the pager adapter from the view model's
     * flags, hides the all-calls tab when required and links the bottom bar to the pager. It then
     * subscribes to the event bus streams, each delivered on the UI scheduler and most throttled
     * against repeats, and starts the remote config fetch.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).apply {
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        // Must run before the handlers that read callsViewPagerStateAdapter, which is why it is
        // assigned in onViewCreated rather than on first use.
        callsViewPagerStateAdapter = CallsViewPagerStateAdapter(parentFragmentManager, viewModel.hideAllCalls, viewModel.isUcrContactFlowForDesk)
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar).apply {
            menu.findItem(R.id.allCallsMenuId).isVisible = !viewModel.hideAllCalls
        }
        // ViewPager keeps this many pages on each side of the current one, so switching tabs does
        // not rebuild neighbouring pages.
        requireView().findViewById<NonSwipableViewPager>(R.id.callsViewPager)
            .apply { offscreenPageLimit = 4 }.also { it.adapter = callsViewPagerStateAdapter }
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
            .apply {
                setOnNavigationItemSelectedListener(onNavigationItemSelected)
            }

        compositeDisposable.add(
            eventBus.eventStream()
                .ofType(ViewCallSummaryEvent::class.java)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui)
                .subscribe {
                    // The summary is added on top of the current content, under
                    // CallSummaryFragment.TAG, which is the tag the contact click handlers look up
                    // to set isPostCall.
                    val callSummaryFragment = CallSummaryFragment.instance(it.callId)
                    parentFragmentManager.beginTransaction()
                        .addToBackStack(CallSummaryFragment.TAG)
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                        .add(R.id.flCallSummaryContainer, callSummaryFragment, CallSummaryFragment.TAG)
                        .commit()
                }
        )
        compositeDisposable.add(
            eventBus.eventStream()
                .ofType(ViewInAppReviewBottomSheetEvent::class.java)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui)
                .subscribe {
                    // The review sheet is skipped while offline and is not cancelable, so it can
                    // only be closed through its own actions. It lives in the child fragment
                    // manager.
                    if (isNetworkAvailable) {
                        InAppReviewBottomSheet(miscellaneousStore).also { sheet ->
                            sheet.isCancelable = false
                            sheet.reviewCallback = ReviewRequestAction(this, sheet)
                            sheet.show(childFragmentManager, InAppReviewBottomSheet.TAG)
                        }
                    }
                }
        )

        compositeDisposable.add(
            eventBus.eventStream()
                .ofType(AddToContactEvent::class.java)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui)
                .subscribe { addToContactEvent ->
                    addToContactBottomSheet = AddToContactBottomSheet
                        .newInstance(addToContactEvent.number, viewModel.isUcrContactFlowForDesk)
                        .also {
                            // Each event builds a new sheet for the event's number. Its option
                            // handler receives a PhoneLookupResult marked as coming from calls.
                            it.eventBus = eventBus
                            it.onOptionSelected = HomeContactActionHandler(this, PhoneLookupResult(addToContactEvent.number, EntrySource.FROM_CALLS, null), it)
                            it.show(parentFragmentManager, AddToContactBottomSheet.TAG)
                        }
                }
        )

        compositeDisposable.add(
            eventBus.eventStream()
                .ofType(AddContactEvent::class.java)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui)
                .subscribe {
                    // Selecting the contacts item goes through onNavigationItemSelected, which
                    // moves the pager to key 1.
                    if (it.fromCallSummary) {
                        viewModel.isPopBackstackCallSummaryAllowed = false
                    }
                    requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                        .selectedItemId = R.id.contactsMenuId
                }
        )
        compositeDisposable.add(
            eventBus.eventStream()
                .ofType(EditContactEvent::class.java)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui)
                .subscribe {
                    if (it.isFromCallSummary) {
                        viewModel.isPopBackstackCallSummaryAllowed = false
                    }
                    requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
                        .selectedItemId = R.id.contactsMenuId
                }
        )
        compositeDisposable.add(
            eventBus.eventStream()
                .ofType(SaveContactValidationEvent::class.java)
                .observeOn(schedulerProvider.ui)
                .subscribe {
                    // An invalid form disables the save button and dims it to 48% opacity. The
                    // same flag decides whether back shows the confirmation dialog.
                    val tvSaveContact = requireView().findViewById<View>(R.id.tvSaveContact)
                    tvSaveContact.isEnabled = it.isValid
                    viewModel.shouldShowBackConfirmationDialog = it.isValid
                    tvSaveContact.alpha = if (tvSaveContact.isEnabled) 1f else 0.48f
                }
        )
        compositeDisposable.add(
            eventBus.eventStream()
                .ofType(SaveContactCompleteEvent::class.java)
                .observeOn(schedulerProvider.ui)
                .subscribe {
                    // The save fragment is removed directly instead of being popped, and nothing
                    // happens if no fragment has that tag.
                    parentFragmentManager.findFragmentByTag("SaveContactFragment")?.let { saveContactFragment ->
                        parentFragmentManager.beginTransaction()
                            .remove(saveContactFragment)
                            .commit()
                    }
                }
        )
        compositeDisposable.add(
            eventBus.eventStream()
                .ofType(ViewContactEvent::class.java)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui)
                .subscribe {
                    // The source tab and call summary flag are stored in the detail fragment's
                    // arguments, where onBackPressed reads them back.
                    val viewContactFragment = ContactDetailFragment.instance(it.contact)
                    viewContactFragment.arguments?.apply {
                        putInt("from_tab_key", it.fromTabKey)
                        putBoolean("is_from_callSummary", it.isFromCallSummary)
                    }
                    parentFragmentManager.beginTransaction()
                        .addToBackStack("ViewContactFragment")
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                        .add(R.id.flContactContainer, viewContactFragment, "ViewContactFragment")
                        .commit()
                }
        )
        compositeDisposable.add(
            eventBus.uiEventStream()
                .ofType(GiveFeedbackEvent::class.java)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui)
                .subscribeOn(schedulerProvider.ui)
                .subscribe {
                    if (isNetworkAvailable) {
                        // ACTION_SENDTO with a mailto: URI matches only email apps. The address
                        // and subject come from string resources.
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("mailto:")
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.feedback_label_email)))
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
                        // Without a matching app, the feedback screen takes the feedback instead of
                        // starting the intent, which would otherwise throw ActivityNotFoundException.
                        if (intent.resolveActivity(requireActivity().packageManager) != null) {
                            requireActivity().startActivity(intent)
                        } else {
                            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
                        }
                    }
                }
        )
        val toolbar = requireView().findViewById<Toolbar>(R.id.tbAddContact)
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_light_blue)
            setNavigationOnClickListener {
                // The back arrow goes through the activity's back handling, the same route as the
                // system back button.
                requireActivity().onBackPressed()
            }
        }

        // Activation happens only after a successful fetch, so failed fetches keep the currently
        // active values. Tying the listener to the activity drops it when the activity stops.
        remoteConfig.fetch(fetchIntervalSeconds)
            ?.addOnCompleteListener(requireActivity()) { if (it.isSuccessful) remoteConfig.activate() }
    }

    @OnClick
    fun onAgentAvailabilityContainerClick() {
        // Sends ViewEvent.Reset through actionSubject, the same stream that carries status changes
        // and number selection.
        viewModel.actionSubject.onNext(HomeFragmentViewModel.ViewEvent.Reset)
    }

    @OnClick
    fun onOutgoingNumberSelectionClick() {
        // Emits ScreenOpen on the view model's action stream.
        viewModel.actionSubject.onNext(HomeFragmentViewModel.ViewEvent.ScreenOpen)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recent_calls
    }

    companion object {
        /**
         * The fully qualified class name, which keeps this tag distinct from other fragment tags
         * in the same manager.
         */
        @JvmField
        val TAG: String = HomeFragment::class.java.name
    }
}
