/*
 * Drives the in-call screen: it renders each call UI state from the view model's live data into
 * the recording, transfer and action views, and turns user input into CallSession actions. Button
 * clicks, dialpad and notes events and actionSubject are merged into one stream, which is logged
 * and fed to the view model's call session until the activity's destroy event. Bottom sheets and
 * dialogs for transfer, agent choice, post-call and loading sit in nullable fields, so a render
 * shows a sheet only while its field is null and dismisses and clears it when the state hides it.
 * onActivityCreated reads notesFragment, which onViewCreated assigns. The view getters at the end
 * call requireView(), so they only work while the view exists.
 */
package com.dorvalin.freshcaller.calls.calling

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.transition.AutoTransition
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import butterknife.BindColor
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.dialpad.incall.DialpadInCallFragment
import com.dorvalin.freshcaller.lifecycle.RxActivityLifecycle
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import javax.inject.Inject
import timber.log.Timber
import unnamed.ActionLoggers
import unnamed.ActiveCallsSheetObserver
import unnamed.ActiveCallsTabsController
import unnamed.AgentMappers
import unnamed.AvailableAgentsSheet
import unnamed.CallActionsBottomSheet
import unnamed.CallSwitching
import unnamed.CallSwitchingInfoHandler
import unnamed.BaseFragment
import unnamed.CallEndedObserver
import unnamed.CallFragmentAction as CallFragmentActionMapper
import unnamed.CallFragmentCleanup
import unnamed.UiActionMapper as CallFragmentClickMapper
import unnamed.CallFragmentHandler
import unnamed.CallScreenObserver
import unnamed.CallFragmentTimerConsumer
import unnamed.CallMappers
import unnamed.CallParams
import unnamed.CallParamsObserver
import unnamed.CallSessionActionConsumer
import unnamed.CallStateRenderer as CallUiObserver
import unnamed.CancelClickConsumer
import unnamed.ClearDigitClickListener
import unnamed.ClearDigitLongClickListener
import unnamed.CollapseSheetRunnable
import unnamed.DtmfKeyHandler as DialpadDigitCallback
import unnamed.NotesFragment as EditNotesFragment
import unnamed.ErrorMessageObserver
import unnamed.EventBus
import unnamed.FreshsalesIntegration
import unnamed.FreshdeskIntegration
import unnamed.RemoteLookup
import unnamed.RxActivityResultLauncher
import unnamed.KeypadVisibilityConsumer
import unnamed.LaunchFreshsalesEvent
import unnamed.LoaderObserver
import unnamed.PostCallActionsBottomSheet as PostCallFragment
import unnamed.PostCallStateObserver
import unnamed.DismissTransferFlowAction as QueueTransferCancelCallback
import unnamed.RetryTransferAction as QueueTransferRetryCallback
import unnamed.QueueTransferResult as QueueTransferSuccessful
import unnamed.QueueTransferBottomSheet as RecentCallFlowSheet
import unnamed.RetryClickConsumer
import unnamed.TicketCreatedObserver
import unnamed.TicketStore
import unnamed.ToastObserver
import unnamed.TransferFeature
import unnamed.TransferMappers
import unnamed.TransferOption
import unnamed.TransferDismissAction as TransferOptionSelectedCallback
import unnamed.TransferActionsBottomSheet as TransferOptionsSheet
import unnamed.CancelTransferFlowAction as TransferStatusCallback
import unnamed.TransferWaitingBottomSheet as TransferStatusSheet
import unnamed.isFragmentVisible
import unnamed.observeNonNull

/**
 * The call screen renders CallSession.ActiveCallUi and funnels every user action into the view model's
 * call session.
 */
class CallFragment : BaseFragment() {

    /**
     * Created lazily on first access through viewModelFactory and scoped to this fragment, so
     * every later access returns the same instance.
     */
    val callsViewModel: CallsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CallsViewModel::class.java)
    }
    /**
     * Looked up by isTicketCreated with the current call's unique id as the key.
     */
    @Inject
    lateinit var ticketUrlStore: TicketStore
    @Inject
    lateinit var eventBus: EventBus
    /**
     * Launched with the event's integration details for each throttled launch event from the event
     * bus in onActivityCreated.
     */
    @Inject
    lateinit var freshsalesIntegration: FreshsalesIntegration
    /**
     * Created or reused by showPostCallScreen and cleared by dismissPostCallFragment. While it is
     * visible, onBackPressed consumes the back press.
     */
    var postCallFragment: PostCallFragment? = null
    @Inject
    lateinit var freshdeskIntegration: FreshdeskIntegration
    @Inject
    lateinit var noteStore: RemoteLookup

    /** The more-actions sheet while it is shown. */
    var callStateListener: CallActionsBottomSheet? = null

    /** Starts activities for a result (the helpdesk ticket screen) from the post-call sheet. */
    val activityResultLauncher: RxActivityResultLauncher by lazy { RxActivityResultLauncher(requireActivity()) }
    /**
     * onBackPressed emits false here while the post-call sheet is visible. onActivityCreated
     * subscribes it on the io scheduler and delivers to CallScreenObserver(this, 1) on the UI
     * scheduler.
     */
    val closeKeypadSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Set by showCallsSheet. A sheet whose view is null belongs to an earlier view and gets
     * replaced.
     */
    var activeCallsBottomSheet: ActiveCallsBottomSheetView? = null
    /**
     * Non-null exactly while the transfer options sheet is shown. renderTransferState relies on
     * this, so repeated visible renders do not stack sheets.
     */
    var transferBottomSheet: TransferOptionsSheet? = null
    @Inject
    lateinit var availableAgentListViewProvider: Provider<AvailableAgentsSheet>
    @Inject
    lateinit var recentCallFlowListProvider: Provider<RecentCallFlowSheet>
    /**
     * Like transferBottomSheet, these three are non-null only while their sheet is up, and each is
     * set back to null when the state hides it.
     */
    var availableAgentListView: AvailableAgentsSheet? = null
    var recentCallFlowList: RecentCallFlowSheet? = null
    var transferStatusSheet: TransferStatusSheet? = null

    /**
     * Added to the child fragment manager on a fresh start and found again by tag after restore.
     * Either way, onViewCreated assigns it before anything reads it.
     */
    lateinit var dialPadFragment: DialpadInCallFragment
    /**
     * Unlike the dialpad, this fragment lives in the parent fragment manager, inside
     * fragmentContainer.
     */
    lateinit var notesFragment: EditNotesFragment
    /**
     * Holds the queue-transfer success alert so the subscription's doOnDispose can dismiss it when
     * the fragment's disposables are cleared.
     */
    var transferStatusAlertDialog: AlertDialog? = null

    // Loader dialog together with the function that updates its message
    val loaderDialog: Pair<AlertDialog, (Spannable) -> Unit> by lazy {
        // Built once on first access and then reused. Its view needs a context, so the first
        // access must come while the fragment is attached.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_generic_loader_alert, null)
        val dialog = AlertDialog.Builder(requireContext(), R.style.CommonAlertDialog).create()
        // The updater is bound to this inflated view and becomes the pair's second member, the
        // function callers use to change the message text.
        val updateMessage = LoaderMessageUpdater(view)
        // With cancelable false, neither the back key nor a touch outside closes the loader. Only
        // code can dismiss it.
        dialog.setCancelable(false)
        dialog.window?.setDimAmount(0.38f)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        Pair(dialog, updateMessage)
    }

    /**
     * Each emitted pair is handled on the UI scheduler by CallFragmentHandler(this, 4). Disposing
     * the subscription runs CallFragmentCleanup(this, 0).
     */
    val transferStatusSubject: PublishSubject<Pair<Boolean, Spannable?>> = PublishSubject.create()
    /**
     * The route into the merged action stream for actions that do not come from a button click:
     * sheet selections, accept and reject, and parking retries and cancels.
     */
    val actionSubject: PublishSubject<CallSession.Action> = PublishSubject.create()
    /**
     * Merged with the create-note button's clicks, so an emission here goes through the same
     * mapper as a tap.
     */
    val createNoteSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Built on first use. The target views are resolved through requireView() at that moment, so
     * the first transition must start while the view exists.
     */
    val callActionsAnimator: Transition by lazy {
        createCallActionsAnimator()
    }
    var isTransferFailedShown: Boolean = false
    var isPostCallShown: Boolean = false

    /**
     * Two 150 ms transitions run together. The AutoTransition animates every changed view except
     * the actions card and the accept and reject layouts, which slide instead.
     */
    private fun createCallActionsAnimator() = TransitionSet().apply {
        val fade = AutoTransition().apply {
            setDuration(150)
            excludeTarget(callActionsCard, true)
            excludeTarget(acceptLayout, true)
            excludeTarget(rejectLayout, true)
        }
        addTransition(fade)

        val slide = Slide().apply {
            setDuration(150)
            addTarget(callActionsCard)
            addTarget(acceptLayout)
            addTarget(rejectLayout)
        }
        addTransition(slide)

        // Excluded from the whole set, so the end-call button, the recording control, the buttons
        // include and the dialpad actions change at once, without animation.
        excludeTarget(callEndFab, true)
        excludeTarget(callRecordLayout, true)
        excludeTarget(callActionsButtonsInclude, true)
        excludeTarget(dialpadActionsLayout, true)
    }

    /**
     * Each show or hide of a button this listener is registered on starts the call-actions
     * transition. The transition then animates the layout changes that the button's new visibility
     * causes.
     */
    val fabVisibilityListener: FloatingActionButton.OnVisibilityChangedListener =
        object : FloatingActionButton.OnVisibilityChangedListener() {
            override fun onShown(fab: FloatingActionButton?) {
                beginCallActionsTransition()
            }

            override fun onHidden(fab: FloatingActionButton?) {
                beginCallActionsTransition()
            }
        }

    /**
     * Both colours stay 0 until ButterKnife.bind runs in onViewCreated. The recording control uses
     * white for pause and recording labels and primaryColor for start and resume labels.
     */
    @BindColor(R.color.freshcaller_light_white) @JvmField var colorWhite: Int = 0
    @BindColor(R.color.freshcaller_secondary_blue) @JvmField var primaryColor: Int = 0

    var transferFailedDialog: AlertDialog? = null
    /**
     * Of these flags, isNotesEnabled goes into the post-call bundle, and isNotesErrorVisible
     * decides the notes error layout when there is no transfer text. renderRecordingState writes
     * isRecording and isRecordingPaused.
     */
    var isCallActive = false
    var isNotesEnabled = false
    var isRecording = false
    var isRecordingPaused = false

    var isNotesErrorVisible = false
    var isTransferInfoVisible = false
    var notesOpened = false
    var keypadOpened = false

    @Inject
    lateinit var rxActivityLifecycle: RxActivityLifecycle

    /**
     * Only logs the new hint after the base class has handled it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.i("Call Fragment is visible to user : $isVisibleToUser")
    }

    companion object {
        @JvmField
        val TAG: String = CallFragment::class.java.name
    }

    /**
     * Works in two passes: first it decides whether the recording control is shown and sets its
     * visibility, then it styles the control from the recording state. For example, a visible
     * state that has started, is not paused and has pause enabled gives the pause icon, a white
     * "pause" label and a blinking indicator.
     */
    fun renderRecordingState(uiState: CallSession.ActiveCallUi) {
        val recordingState = uiState.callRecordingUI
        val isRecordLayoutShown: Boolean
        if (recordingState != null) {
            if (recordingState.visibility == CallSession.Visibility.VISIBILE) {
                // While the keypad is open the control becomes INVISIBLE rather than GONE, so it
                // keeps its space. It still counts as shown, so its indicator may still be
                // started.
                val isDialpadVisible = uiState.activeCallActions.keypad
                callRecordLayout.visibility = if (!isDialpadVisible) View.VISIBLE else View.INVISIBLE
                isRecordLayoutShown = true
            } else {
                // Hiding also stops the label's animation and any blink on the indicator, so no
                // animation keeps running on a gone view.
                tvCallRecordingStatus.animation?.cancel()
                callRecordLayout.visibility = View.GONE
                icCallRecordingIndicator.visibility = View.GONE
                val indicatorAnimation = icCallRecordingIndicator.animation
                if (indicatorAnimation != null && indicatorAnimation is AlphaAnimation) {
                    indicatorAnimation.cancel()
                }
                isRecordLayoutShown = false
            }
        } else {
            isRecordLayoutShown = false
        }

        // When there is no recording UI, the method stops here. The views keep whatever the last
        // render gave them, and isRecording is not touched.
        val state = uiState.callRecordingUI ?: return
        if (state.startedRecording) {
            isRecording = true
            // The paused and resumed styling applies only when the view model enables pausing.
            // Otherwise a started recording shows a plain "recording" label without the status
            // icon.
            if (callsViewModel.isPauseRecordingEnabled) {
                if (state.isRecordingPaused) {
                    callRecordLayout.setBackgroundResource(R.drawable.bg_call_recording_button)
                    ivCallRecordingStatus.visibility = View.VISIBLE
                    icCallRecordingIndicator.visibility = View.GONE
                    val indicatorAnimation = icCallRecordingIndicator.animation
                    if (indicatorAnimation != null && indicatorAnimation is AlphaAnimation) {
                        indicatorAnimation.cancel()
                    }
                    ivCallRecordingStatus.setImageResource(R.drawable.ic_start_recording)
                    tvCallRecordingStatus.setText(R.string.resume_recording)
                    tvCallRecordingStatus.setTextColor(primaryColor)
                    tvCallRecordingStatus.animation?.cancel()
                } else {
                    callRecordLayout.setBackgroundResource(R.drawable.bg_pause_recording_button_background)
                    ivCallRecordingStatus.visibility = View.VISIBLE
                    ivCallRecordingStatus.setImageResource(R.drawable.ic_pause_recording)
                    tvCallRecordingStatus.setText(R.string.pause_recording)
                    tvCallRecordingStatus.setTextColor(colorWhite)
                    tvCallRecordingStatus.animation?.cancel()
                    if (isRecordLayoutShown) {
                        icCallRecordingIndicator.visibility = View.VISIBLE
                        // Blinking recording indicator
                        val blink = AlphaAnimation(1.0f, 0.0f)
                        blink.repeatMode = Animation.REVERSE
                        blink.repeatCount = Animation.INFINITE
                        blink.duration = 500L
                        icCallRecordingIndicator.animation = blink
                        blink.start()
                    }
                }
                // isRecordingPaused is updated only on this pause-enabled path. With pausing
                // disabled, it keeps its last value.
                isRecordingPaused = state.isRecordingPaused
            } else {
                callRecordLayout.setBackgroundResource(R.drawable.bg_pause_recording_button_background)
                ivCallRecordingStatus.visibility = View.GONE
                tvCallRecordingStatus.setText(R.string.recording)
                tvCallRecordingStatus.setTextColor(colorWhite)
                if (isRecordLayoutShown) {
                    icCallRecordingIndicator.visibility = View.VISIBLE
                    // Blinking recording indicator
                    val blink = AlphaAnimation(1.0f, 0.0f)
                    blink.repeatMode = Animation.REVERSE
                    blink.repeatCount = Animation.INFINITE
                    blink.duration = 500L
                    icCallRecordingIndicator.animation = blink
                    blink.start()
                }
            }
        } else {
            // Not recording: the control offers "start", shows the start icon in primaryColor and
            // stops the indicator.
            isRecording = false
            callRecordLayout.setBackgroundResource(R.drawable.bg_call_recording_button)
            ivCallRecordingStatus.visibility = View.VISIBLE
            icCallRecordingIndicator.visibility = View.GONE
            val indicatorAnimation = icCallRecordingIndicator.animation
            if (indicatorAnimation != null && indicatorAnimation is AlphaAnimation) {
                indicatorAnimation.cancel()
            }
            ivCallRecordingStatus.setImageResource(R.drawable.ic_start_recording)
            tvCallRecordingStatus.setTextColor(primaryColor)
            tvCallRecordingStatus.setText(R.string.start_recording)
        }
    }

    /**
     * Handles, in order, the options sheet, the queue failure alert, the transfer info text, the
     * agent or call-flow list picked by transfer type, the keyboard and the waiting sheet. Each
     * part reads its own slice of transferUi, and a single render may change several of them.
     */
    fun renderTransferState(uiState: CallSession.ActiveCallUi) {
        val queueType = CallState.InProgress.Transfer.TransferType.QUEUE
        val visible = CallSession.Visibility.VISIBILE
        val transferState = uiState.transferUi
        if (transferState.transferOptions == visible) {
            if (transferBottomSheet == null) {
                // Primitive options are always kept. Warm and queue options are kept only when the
                // view model enables them. For example, with warm enabled and queue disabled, the
                // sheet offers the warm and primitive options.
                val options = TransferOption.values().filter { option ->
                    option.feature == TransferFeature.WARM_TRANSFER && callsViewModel.isWarmTransferEnabled ||
                        option.feature == TransferFeature.QUEUE_TRANSFER && callsViewModel.isQueueTransferEnabled ||
                        option.feature == TransferFeature.PRIMITIVE
                }.toTypedArray()
                val sheet = TransferOptionsSheet(options, TransferOptionSelectedCallback(this))
                transferBottomSheet = sheet
                sheet.show(parentFragmentManager, TransferOptionsSheet.TAG)
                // Options picked in the sheet become session actions through actionSubject, so
                // they take the same logged path as button clicks.
                compositeDisposable.add(
                    sheet.selectionState.map(TransferMappers.OPTION_SELECTED_TO_ACTION)
                        .subscribe(actionSubject::onNext)
                )
            }
        } else {
            // Clearing the field on hide means the next visible render builds a new sheet, with
            // the option list filtered afresh.
            transferBottomSheet?.dismiss()
            transferBottomSheet = null
        }

        val transferInfo = transferState.transferInfoUi
        // This alert comes up on every render in which a queue transfer is in error.
        // showTransferFailedAlert first dismisses any failure dialog that is showing, so only one
        // is on screen at a time.
        if (transferInfo.isTransferError && transferState.transferType == queueType) {
            showTransferFailedAlert(
                getString(R.string.queue_transfer_failed_alert_title),
                getString(R.string.queue_transfer_failed_alert_desc, transferState.transferWaitingUi.transferredEntity.entityName),
                QueueTransferCancelCallback(this),
                QueueTransferRetryCallback(this)
            )
        }
        // With no transfer text, both info views are hidden, and the notes error layout takes its
        // place according to isNotesErrorVisible.
        if (transferInfo.transferDescText.isEmpty()) {
            transferInfoText.visibility = View.GONE
            transferInfoIcon.visibility = View.GONE
            notesErrorLayout.visibility = if (isNotesErrorVisible) View.VISIBLE else View.GONE
        } else {
            val message = transferInfo.transferDescText
            notesErrorLayout.visibility = View.GONE
            // For queue transfers, the text and icon are not made visible here, so they keep the
            // visibility they had.
            if (transferState.transferType != queueType) {
                transferInfoText.visibility = View.VISIBLE
                transferInfoIcon.visibility = View.VISIBLE
            }
            if (!transferInfo.isTransferError) {
                transferInfoText.setTextColor(ContextCompat.getColor(requireContext(), R.color.info_number_color))
                ImageViewCompat.setImageTintList(
                    transferInfoIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.info_number_color))
                )
            } else {
                transferInfoText.setTextColor(ContextCompat.getColor(requireContext(), R.color.transfer_info_error_color))
                ImageViewCompat.setImageTintList(
                    transferInfoIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.transfer_info_error_color))
                )
            }
            transferInfoText.text = transferInfo.transferDescText
            // Each render that carries an error schedules CallFragmentTimerConsumer(this, 4) 5 s
            // later on the UI scheduler. Repeated error renders schedule one timer each.
            if (transferInfo.isTransferError) {
                compositeDisposable.add(
                    Observable.timer(5000L, TimeUnit.MILLISECONDS).observeOn(schedulerProvider.ui)
                        .subscribe(CallFragmentTimerConsumer(this, 4))
                )
            }
            // The match is on the exact localized text. When it matches, CallFragmentHandler(this,
            // 1) runs 5 s later on the UI scheduler.
            if (message == getString(R.string.customer_connected)) {
                compositeDisposable.add(
                    Observable.timer(5000L, TimeUnit.MILLISECONDS).observeOn(schedulerProvider.ui)
                        .subscribe(CallFragmentHandler(this, 1))
                )
            }
        }

        val agentListState = transferState.transferSelectionUi
        val isAgentListVisible = agentListState.visibility == visible
        // Ordinals 0 and 1 share the agent-list path and ordinal 2 uses the call-flow list. Any
        // other ordinal changes neither list, though the keyboard step below still runs.
        when (transferState.transferType.ordinal) {
            0, 1 -> {
                Timber.d("Transfer type ${transferState.transferType}")
                if (isAgentListVisible) {
                    if (availableAgentListView == null) {
                        val agentListView = availableAgentListViewProvider.get()
                        availableAgentListView = agentListView
                        if (agentListView != null) {
                            // While the agent sheet is up, the window stops resizing for the
                            // keyboard. Hiding the list sets it back to ADJUST_RESIZE.
                            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                            agentListView.show(parentFragmentManager, AvailableAgentsSheet.TAG)
                            val agents = agentListState.availableAgents
                            val transferType = transferState.transferType
                            // The sheet is given the agents from this render, an empty search
                            // query and the transfer type. Later renders do not push fresh agents
                            // while it stays open.
                            agentListView.agentsSubject.onNext(agents)
                            agentListView.searchQuerySubject.onNext("")
                            agentListView.transferType = transferType
                            compositeDisposable.add(
                                agentListView.agentSelections.map(AgentMappers.AGENT_SELECTED_TO_ACTION)
                                    .subscribe(actionSubject::onNext)
                            )
                        }
                    }
                } else {
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    availableAgentListView?.dismiss()
                    availableAgentListView = null
                }
            }
            2 -> {
                if (isAgentListVisible) {
                    if (recentCallFlowList == null) {
                        val callFlowList = recentCallFlowListProvider.get()
                        recentCallFlowList = callFlowList
                        if (callFlowList != null) {
                            compositeDisposable.add(
                                callFlowList.callFlowSelections.map(CallMappers.CALL_FLOW_SELECTED_TO_ACTION)
                                    .subscribe(actionSubject::onNext)
                            )
                        }
                        // The call-flow sheet goes into the child fragment manager, while the
                        // agent sheet above uses the parent fragment manager.
                        recentCallFlowList?.show(childFragmentManager, RecentCallFlowSheet.TAG)
                    }
                } else {
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    recentCallFlowList?.dismiss()
                    recentCallFlowList = null
                }
            }
        }
        // Whenever no selection list is visible, any keyboard open on this window is closed,
        // whatever the transfer type.
        if (!isAgentListVisible) {
            val rootView = view
            if (rootView != null) {
                val inputMethodManager =
                    rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)
            }
        }

        // The waiting sheet gets the waiting UI of the render that created it. Later renders only
        // keep it open or dismiss it.
        val transferStatus = transferState.transferWaitingUi
        if (transferStatus.visibility == visible) {
            if (transferStatusSheet == null) {
                val sheet = TransferStatusSheet()
                sheet.transferWaitingUi = transferStatus
                sheet.dismissListener = TransferStatusCallback(this)
                transferStatusSheet = sheet
                sheet.show(childFragmentManager, TransferStatusSheet.TAG)
            }
        } else {
            transferStatusSheet?.dismiss()
            transferStatusSheet = null
        }
    }

    /** Shows the calls sheet, its tabs peeking, once the session has more than one call. */
    fun showCallsSheet() {
        // Does nothing without a view. The sheet is built on the current root, tied to the view
        // lifecycle, and started collapsed so only its tabs peek.
        val root = view ?: return
        // A sheet of an earlier view of this fragment let go of that view when it was destroyed.
        if (activeCallsBottomSheet?.view != null) return
        root.findViewById<View>(R.id.activeCallsSheetLayout).visibility = View.VISIBLE
        activeCallsBottomSheet = ActiveCallsBottomSheetView(
            ActiveCallsTabsController(root, this, requireActivity().application), this, root, viewLifecycleOwner
        ).apply {
            attachCallbacks()
            isSetUp = true
            viewLifecycleOwner.lifecycle.addObserver(this)
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Collapses only an expanded sheet, doing so through the sheet's runAction with a
     * CollapseSheetRunnable. Other states are left alone.
     */
    fun collapseCallsSheet() {
        val sheet = activeCallsBottomSheet
        if (sheet != null && sheet.behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheet.runAction(CollapseSheetRunnable(sheet))
        }
    }

    /**
     * Uses the nullable root getter, so without a view nothing happens. Otherwise the next layout
     * changes under the root animate with callActionsAnimator.
     */
    fun beginCallActionsTransition() {
        val rootLayout = callScreenRootLayout
        if (rootLayout != null) {
            TransitionManager.beginDelayedTransition(rootLayout, callActionsAnimator)
        }
    }

    /**
     * Packs the latest call-ended flag, integration flag and call UI into one triple. Any member
     * may be null before its source has emitted.
     */
    fun updatePostCallState(postCallState: MediatorLiveData<Triple<Boolean?, Boolean?, CallSession.ActiveCallUi?>>) {
        val viewModel = callsViewModel
        postCallState.value = Triple(
            viewModel.callEndedLiveData.value,
            viewModel.fdIntegrationLiveData.value,
            viewModel.callUiLiveData.value
        )
    }

    override fun getLayout() = R.layout.fragment_call

    /**
     * Wiring runs once per activity creation. Most subscriptions go to the fragment's
     * compositeDisposable, but the merged action stream goes to the view model's.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        compositeDisposable.add(
            transferStatusSubject.observeOn(schedulerProvider.ui).subscribeOn(schedulerProvider.ui)
                .doOnDispose(CallFragmentCleanup(this, 0))
                .subscribe(CallFragmentHandler(this, 4))
        )
        // A switch between calls shows in the loader until it ends.
        compositeDisposable.add(
            callsViewModel.eventBus.events().ofType(CallSwitching::class.java).observeOn(schedulerProvider.ui)
                .subscribe(CallSwitchingInfoHandler(this)::invoke)
        )

        callsViewModel.callEndedLiveData.observeNonNull(this, CallEndedObserver(this))

        // Emissions are subscribed on io but delivered on the UI scheduler, since
        // CallScreenObserver touches the screen.
        compositeDisposable.add(
            closeKeypadSubject.subscribeOn(schedulerProvider.io).observeOn(schedulerProvider.ui)
                .subscribe(CallScreenObserver(this, 1))
        )
        val viewModel = callsViewModel
        // Each non-null call UI state goes to the renderer. The fragment's own lifecycle owns this
        // observer, while the post-call mediator below uses viewLifecycleOwner.
        viewModel.callUiLiveData.observeNonNull(this, CallUiObserver(this))

        // The mediator re-emits the combined triple whenever any of the three sources changes. For
        // example, a call-ended value yields a triple holding the current integration flag and UI
        // state, or null for whichever has not yet emitted.
        val postCallState = MediatorLiveData<Triple<Boolean?, Boolean?, CallSession.ActiveCallUi?>>()
        postCallState.addSource(viewModel.callEndedLiveData) { updatePostCallState(postCallState) }
        postCallState.addSource(viewModel.fdIntegrationLiveData) { updatePostCallState(postCallState) }
        postCallState.addSource(viewModel.callUiLiveData) { updatePostCallState(postCallState) }
        postCallState.observe(viewLifecycleOwner, PostCallStateObserver(this, 0))

        viewModel.callParamsLiveData.observeNonNull(this, CallParamsObserver(this, viewModel))
        viewModel.errorMessageLiveData.observeNonNull(this, ErrorMessageObserver(this))
        compositeDisposable.add(viewModel.keypadVisibleObservable.subscribeBy(onNext = KeypadVisibilityConsumer(this)))

        viewModel.loaderLiveData.observeNonNull(this, LoaderObserver(this))
        viewModel.toastLiveData.observeNonNull(this, ToastObserver(this))
        viewModel.activeCallsLiveData.observeNonNull(this, ActiveCallsSheetObserver(this))
        viewModel.ticketCreatedLiveData.observeNonNull(this, TicketCreatedObserver(this, viewModel))

        // throttleFirst lets only the first tap of each 300 ms window through. Taps at 0, 100 and
        // 350 ms produce handler calls at 0 and 350 ms.
        compositeDisposable.add(
            ivCallScreenBack.clicks().observeOn(schedulerProvider.ui)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(CallFragmentHandler(this, 2))
        )

        // Each button's clicks are mapped to a session action on the io scheduler. share() keeps a
        // single upstream click subscription per button.
        val muteClicks = callActionsMuteButton.clicks().observeOn(schedulerProvider.io)
            .map(CallFragmentHandler(this, 1))
            .share()

        val keypadClicks = callActionsKeyPadButton.clicks().observeOn(schedulerProvider.io)
            .map(CallFragmentActionMapper(this, 1))
            .share()

        val hideKeypadClicks = hideKeypadtext.clicks().observeOn(schedulerProvider.io)
            .map(CallFragmentClickMapper(this, 1))
            .share()

        val moreClicks = callActionsMoreButton.clicks().observeOn(schedulerProvider.io)
            .map(CallMappers.MORE_CLICK_TO_ACTION)
            .share()

        val speakerClicks = callActionsSpeakerButton.clicks().observeOn(schedulerProvider.io)
            .map(CallFragmentActionMapper(this, 2))
            .share()

        val holdClicks = callActionsHoldButton.clicks().observeOn(schedulerProvider.io)
            .map(CallFragmentClickMapper(this, 2))
            .share()

        val callParkClicks = callActionsCallParkButton.clicks().observeOn(schedulerProvider.io)
            .map(CallFragmentHandler(this, 2))
            .share()

        val endCallClicks = callEndFab.clicks().observeOn(schedulerProvider.io)
            .map(AgentMappers.END_CALL_CLICK_TO_ACTION)
            .share()

        val transferClicks = callActionsTransferButton.clicks().observeOn(schedulerProvider.io)
            .map(TransferMappers.TRANSFER_CLICK_TO_ACTION)
            .share()

        val recordClicks = callRecordLayout.clicks().observeOn(schedulerProvider.io)
            .map(CallFragmentClickMapper(this, 0))
            .share()

        // Unlike the buttons above, this stream has no scheduler switch. A tap maps on the main
        // thread, and a createNoteSubject emission maps on the emitter's thread.
        val createNoteClicks = Observable.merge<Any>(callActionsCreateNoteButton.clicks(), createNoteSubject)
            .map(CallFragmentHandler(this, 0))
            .share()

        val noteActions = notesFragment.noteActions.map(CallFragmentActionMapper(this, 0)).share()

        // All sources feed one stream, so every action reaches the session in a single sequence,
        // whatever its origin.
        val actions = Observable.mergeArray(
            actionSubject,
            muteClicks,
            keypadClicks,
            hideKeypadClicks,
            speakerClicks,
            holdClicks,
            callParkClicks,
            moreClicks,
            endCallClicks,
            transferClicks,
            createNoteClicks,
            noteActions,
            recordClicks
        )
        val actionViewModel = callsViewModel
        // The stream completes at the activity's destroy event. Because its subscription sits in
        // the view model's disposables, disposing the fragment's own disposables does not end it.
        val sessionActions = actions.takeUntil(rxActivityLifecycle.destroyEvents)
            .doOnNext(ActionLoggers.LOG_ACTION)
        actionViewModel.compositeDisposable.add(
            sessionActions.subscribe(CallSessionActionConsumer(actionViewModel.callSession, 1))
        )

        // Launch events are throttled to one per 400 ms, and each one that passes opens the
        // post-call integration for the current activity.
        compositeDisposable.add(
            eventBus.observeEvents().ofType(LaunchFreshsalesEvent::class.java)
                .subscribeOn(schedulerProvider.ui)
                .observeOn(schedulerProvider.ui)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .map { it.freshSalesIntegrationDetails }
                .subscribe {
                    freshsalesIntegration.launchPostCallIntegration(
                        requireActivity(), it
                    )
                }
        )

        compositeDisposable.add(
            notesFragment.noteEvents.map(CallMappers.NOTES_EVENT)
                .subscribe(CallFragmentHandler(this, 5))
        )

        // Each queue-transfer success shows an alert naming the queue, and the alert is dismissed
        // about two seconds later. The latest alert is kept in transferStatusAlertDialog so
        // disposal can close it early.
        compositeDisposable.add(
            eventBus.observeEventsOnUi()
                .ofType(QueueTransferSuccessful::class.java)
                .doOnDispose {
                    transferStatusAlertDialog?.dismiss()
                }
                .map {
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_transfer_successful_alert, null)
                    view.findViewById<TextView>(R.id.tvTransferStatusText).text = getString(R.string.queue_transfer_success_alert_desc, it.queueName)
                    AlertDialog.Builder(requireContext(), R.style.CommonAlertDialog)
                        .setView(view)
                        .setCancelable(true)
                        .show()
                        .also { transferStatusAlertDialog = it }
                }
                .delay(2L, TimeUnit.SECONDS)
                .subscribe {
                    it.dismiss()
                }
        )
    }

    /**
     * Dismisses only a sheet that is added and not already being removed. Once a sheet is present
     * the field is cleared either way, and any exception from the dismissal is logged instead of
     * thrown.
     */
    fun dismissPostCallFragment() {
        try {
            postCallFragment?.let {
                if (it.isAdded && !it.isRemoving) {
                    it.dismiss()
                }
                postCallFragment = null
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Blocks the caller until the store answers for the current call's unique id. A non-empty URL
     * means a ticket exists. The call UI live data must already hold a value.
     */
    fun isTicketCreated(): Boolean {
        val uiState = callsViewModel.callUiLiveData.value!!
        val url = ticketUrlStore.observeTicket(uiState.callParams.uniqueId.toString()).blockingGet()
        return url.isNotEmpty().also {
            Timber.d("Ticket url : $it")
        }
    }

    /**
     * Dismisses a failure dialog that is still showing before building the new one, so repeated
     * failures replace each other instead of stacking.
     */
    fun showTransferFailedAlert(
        title: String,
        desc: String,
        cancelCallback: () -> Unit,
        retryCallback: () -> Unit,
    ) {
        transferFailedDialog?.run {
            if (this.isShowing) {
                this.dismiss()
            }
        }
        buildCallTransferAlert(
            title,
            desc,
            cancelCallback,
            retryCallback
        )
    }

    /**
     * The dialog cannot be closed by back or outside touch, so its retry and cancel buttons are
     * the way out. Each button passes only its first tap per 400 ms to its consumer, which
     * receives the matching callback.
     */
    private fun buildCallTransferAlert(
        title: String,
        desc: String,
        cancelCallback: () -> Unit,
        retryCallback: () -> Unit,
    ) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.view_alert_dialog, null)
        view.findViewById<TextView>(R.id.tvTransferFailedAlertTitle).text = title
        view.findViewById<TextView>(R.id.tvTransferFailedAlertDesc).text = desc
        transferFailedDialog =
            AlertDialog.Builder(requireContext(), R.style.CommonAlertDialog).setView(view).create()
        compositeDisposable.add(
            view.findViewById<View>(R.id.queueTransferRetry).clicks()
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(RetryClickConsumer(retryCallback, this, 0))
        )
        compositeDisposable.add(
            view.findViewById<View>(R.id.queueTransferCancel).clicks()
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(CancelClickConsumer(cancelCallback, this, 0))
        )
        transferFailedDialog?.setCancelable(false)
        transferFailedDialog?.show()
    }

    /**
     * The bundle carries the call parameters and three flags. Computing the ticket flag blocks on
     * the ticket store. An existing post-call sheet is reused with fresh arguments, and
     * CallFragmentHandler(this, 0) runs 300 ms later on the UI scheduler.
     */
    fun showPostCallScreen(callParams: CallParams, hasFdIntegration: Boolean) {
        val bundle = Bundle().apply {
            putParcelable("EXTRA_CALL_PARAMS", callParams)
            putBoolean("EXTRA_IS_TICKET_CREATED", isTicketCreated())
            putBoolean("EXTRA_IS_NOTES_ENABLED", isNotesEnabled)
            putBoolean("EXTRA_HAS_FD_INTEGRATION", hasFdIntegration)
        }
        if (postCallFragment == null) {
            postCallFragment = PostCallFragment().apply { arguments = bundle }
        } else {
            postCallFragment?.let { postCallFragment ->
                postCallFragment.arguments = bundle
                Timber.d("POST_CALL_BUNDLE $bundle")
            }
        }

        compositeDisposable.add(
            Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(schedulerProvider.ui)
                .subscribe(CallFragmentHandler(this, 0))
        )
    }

    /**
     * The session receives the activity's lifecycle states again on every start, not only on the
     * first.
     */
    override fun onStart() {
        super.onStart()
        val viewModel = callsViewModel
        val lifecyclesStates = rxActivityLifecycle.lifecycleStates
        viewModel.callSession.observeLifecycleState(lifecyclesStates)
    }

    /**
     * The notes screen takes precedence. Next comes a visible post-call sheet, which is answered
     * with false on closeKeypadSubject. Returning false leaves the back press to the host.
     */
    override fun onBackPressed(): Boolean {
        if (notesFragment.isFragmentVisible()) {
            notesFragment.onBackPressed()
            return true
        }
        if (postCallFragment != null && postCallFragment!!.isVisible) {
            closeKeypadSubject.onNext(false)
            return true
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two colours of the recording control come from the generated binding.
        ButterKnife.bind(this, view)

        // A fresh start adds the dialpad. After restore the existing one is looked up by tag, and
        // its absence throws, because the view cannot work without it.
        if (savedInstanceState == null) {
            dialPadFragment = DialpadInCallFragment()
            childFragmentManager.beginTransaction()
                .add(R.id.dialpadContainer, dialPadFragment, DialpadInCallFragment.TAG)
                .commit()
        } else {
            val tag = DialpadInCallFragment.TAG
            val fragment = childFragmentManager.findFragmentByTag(tag)
                ?: throw RuntimeException("Fragment with $tag was not found")
            dialPadFragment = fragment as DialpadInCallFragment
        }
        // The digit callback is set on both paths, so a restored dialpad also reports its key
        // presses to this fragment.
        dialPadFragment.digitPressSubject = DialpadDigitCallback(this)
        // A fresh notes fragment starts with empty UI data and the edit-notes screen marker. After
        // restore, a missing one throws, like the dialpad.
        if (savedInstanceState == null) {
            val uiData = EditNotesFragment.UiData("", "", "")
            val notes = EditNotesFragment()
            val args = Bundle().apply {
                putParcelable("UI_DATA_KEY", uiData)
                putString("FOR_SCREEN", "EDIT_NOTES")
            }
            notes.arguments = args
            notesFragment = notes
            parentFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, notesFragment, EditNotesFragment.TAG)
                .commit()
        } else {
            val tag = EditNotesFragment.TAG
            val fragment = parentFragmentManager.findFragmentByTag(tag)
                ?: throw RuntimeException("Fragment with $tag was not found")
            notesFragment = fragment as EditNotesFragment
        }

        // A tap on the clear button and a long press on it go to separate listeners.
        clearDigitBtn?.setOnClickListener(ClearDigitClickListener(this, 1))

        clearDigitBtn.setOnLongClickListener(ClearDigitLongClickListener(this))
    }

    /** The ringing call's accept button. */
    fun acceptCall(callParams: CallParams.IncomingCallParams) =
        actionSubject.onNext(CallSession.Action.CallAction.AcceptCall(callParams))

    /** The ringing call's reject button. */
    fun rejectCall(callParams: CallParams.IncomingCallParams) =
        actionSubject.onNext(CallSession.Action.CallAction.RejectCall(callParams))

    /** Parks the call again after a failed attempt. */
    fun triggerParking(uiState: CallSession.ActiveCallUi) =
        actionSubject.onNext(CallSession.Action.UiAction.Park(true))

    /** Takes the call back from parking again after a failed attempt. */
    fun triggerUnparking(uiState: CallSession.ActiveCallUi) =
        actionSubject.onNext(CallSession.Action.UiAction.Park(false))

    /**
     * The alert of a failed parking or unparking: retry runs the attempt that failed again,
     * cancel gives it up.
     */
    fun showTransferFailedDialog(title: String, desc: String, retryParking: () -> Unit, retryUnparking: () -> Unit) {
        // Whether the last attempt was parking or unparking decides both the cancel action and
        // which retry runs. For example, a PARKING status sends CancelParking on cancel and runs
        // retryParking on retry. A missing UI state counts as unparking.
        val parking = callsViewModel.callUiLiveData.value?.parkingUi?.parkingStatusUi?.status ==
            CallSession.ParkStatusUi.Status.PARKING
        showTransferFailedAlert(
            title,
            desc,
            {
                actionSubject.onNext(
                    if (parking) CallSession.Action.UiAction.CancelParking else CallSession.Action.UiAction.CancelUnparking
                )
            },
            if (parking) retryParking else retryUnparking
        )
    }

    /**
     * Each getter looks its view up again on every access and throws through requireView() when
     * there is no view. Only callScreenRootLayout returns null in that case.
     */
    private val callActionsCard: View get() = requireView().findViewById(R.id.callActionsCard)
    private val acceptLayout: View get() = requireView().findViewById(R.id.acceptLayout)
    private val rejectLayout: View get() = requireView().findViewById(R.id.rejectLayout)
    private val callEndFab: FloatingActionButton get() = requireView().findViewById(R.id.callEndFab)
    private val callRecordLayout: View get() = requireView().findViewById(R.id.callRecordLayout)
    private val callActionsButtonsInclude: View get() = requireView().findViewById(R.id.callActionsButtonsInclude)
    private val dialpadActionsLayout: View get() = requireView().findViewById(R.id.dialpadActionsLayout)
    private val tvCallRecordingStatus: TextView get() = requireView().findViewById(R.id.tvCallRecordingStatus)
    private val icCallRecordingIndicator: View get() = requireView().findViewById(R.id.icCallRecordingIndicator)
    private val ivCallRecordingStatus: ImageView get() = requireView().findViewById(R.id.ivCallRecordingStatus)
    private val transferInfoText: TextView get() = requireView().findViewById(R.id.transferInfoText)
    private val transferInfoIcon: ImageView get() = requireView().findViewById(R.id.transferInfoIcon)
    private val notesErrorLayout: View get() = requireView().findViewById(R.id.notesErrorLayout)
    private val callScreenRootLayout: ViewGroup? get() = view?.findViewById(R.id.callScreenRootLayout)
    private val ivCallScreenBack: View get() = requireView().findViewById(R.id.ivCallScreenBack)
    private val callActionsMuteButton: View get() = requireView().findViewById(R.id.callActionsMuteButton)
    private val callActionsKeyPadButton: View get() = requireView().findViewById(R.id.callActionsKeyPadButton)
    private val hideKeypadtext: View get() = requireView().findViewById(R.id.hideKeypadtext)
    private val callActionsMoreButton: View get() = requireView().findViewById(R.id.callActionsMoreButton)
    private val callActionsSpeakerButton: View get() = requireView().findViewById(R.id.callActionsSpeakerButton)
    private val callActionsHoldButton: View get() = requireView().findViewById(R.id.callActionsHoldButton)
    private val callActionsCallParkButton: View get() = requireView().findViewById(R.id.callActionsCallParkButton)
    private val callActionsTransferButton: View get() = requireView().findViewById(R.id.callActionsTransferButton)
    private val callActionsCreateNoteButton: View get() = requireView().findViewById(R.id.callActionsCreateNoteButton)
    private val clearDigitBtn: View get() = requireView().findViewById(R.id.clearDigitBtn)
}
