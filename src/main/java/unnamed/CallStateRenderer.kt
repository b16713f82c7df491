/*
 * Redraws the whole call screen of a CallFragment from one ActiveCallUi snapshot, so each snapshot
 * fully overwrites what the last one drew. One pass runs in a fixed order: it picks the incoming
 * or default constraint layout, fills in caller text and the callback or queue line, then sets the
 * timer. It then shows or hides the dialpad and notes panels, sets every action button's state,
 * opens or closes the bottom sheet, and updates the end button. Last it handles parking progress
 * and failure, the post-call screen and the recording state. It reads and writes fragment state
 * such as isTransferFailedShown, callStateListener and the dialpad and notes flags, so the result
 * of a pass depends on earlier passes.
 */
package unnamed

import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.util.views.SelectableImageButton
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import timber.log.Timber

    /**
     * Implements the function type (CallSession.ActiveCallUi) -> Unit, so an instance can be
     * passed anywhere a plain per-snapshot callback is expected. It holds no state of its own: all
     * state lives on the wrapped callFragment, and its members are reached through the with block.
     */
    internal class CallStateRenderer(private val callFragment: CallFragment) :
            (CallSession.ActiveCallUi) -> Unit {
        /**
         * Runs once per snapshot. Every lookup uses view?.findViewById(...)!!, so calling this
         * while the fragment has no view throws instead of skipping. Callers must therefore call
         * it only between view creation and view destruction.
         */
        override fun invoke(activeCallUi: CallSession.ActiveCallUi) {
            with(callFragment) {
            Timber.i("Monitoring ringing state from fragment : call = ${activeCallUi.ringing}")
            // The notes fragment's noteId is set from the call's uniqueId on every pass, even when
            // the notes panel stays hidden, so a later opening loads the note for this call.
            callFragment.notesFragment.noteId = activeCallUi.callParams.uniqueId.toString()
            // Called before any layout or visibility change in this pass, and again two seconds
            // after a ringing snapshot by the timer below.
            beginCallActionsTransition()
            if (activeCallUi.ringing) {
                // A ringing call switches the root ConstraintLayout to the incoming constraint set
                // and sets isTransferFailedShown. The non-ringing branch uses that flag to switch
                // back to the default set only once, not on every later snapshot.
                ConstraintSet().apply {
                    this.clone(requireContext(), R.layout.layout_call_screen_incoming_constraints)
                    this.applyTo(view?.findViewById<ConstraintLayout>(R.id.callScreenRootLayout))
                }
                callFragment.isTransferFailedShown = true
                // This unchecked cast means a ringing snapshot must carry IncomingCallParams; any
                // other params type throws ClassCastException here.
                val incomingCallParams = activeCallUi.callParams as
                        CallParams.IncomingCallParams
                Timber.i("Call fragment : Call ringing for ${incomingCallParams.callId}")
                // The accept and reject listeners capture this snapshot's params, so they act on
                // the call that was ringing when this pass ran.
                view?.findViewById<FloatingActionButton>(R.id.callAcceptFab)!!.setOnClickListener {
                    acceptCall(incomingCallParams)
                }
                view?.findViewById<FloatingActionButton>(R.id.callRejectFab)!!.setOnClickListener {
                    rejectCall(incomingCallParams)
                }
            } else {
                // The default constraints are applied only while the flag is still set, then the
                // flag is cleared. A run of non-ringing snapshots therefore reapplies the layout
                // only on the first of them.
                if (callFragment.isTransferFailedShown) {
                    ConstraintSet().apply {
                        this.clone(
                                requireContext(),
                                R.layout.layout_call_screen_default_constraints
                        )
                        this.applyTo(view?.findViewById<ConstraintLayout>(R.id.callScreenRootLayout))
                    }
                    callFragment.isTransferFailedShown = false
                }
                // Empty listeners replace the ones set while ringing, so a tap on the accept or
                // reject buttons after the call is answered does nothing.
                view?.findViewById<FloatingActionButton>(R.id.callAcceptFab)!!.setOnClickListener { }
                view?.findViewById<FloatingActionButton>(R.id.callRejectFab)!!.setOnClickListener { }
            }
            val callDetails = activeCallUi.callDetailsUI
            Timber.d("Details : $callDetails")

            // The name is shown when present and the number is the fallback. For example, name ""
            // and number "+15550100" make displayName "+15550100".
            val displayName = if (callDetails.callerName.isEmpty()) callDetails.callerNumber
            else callDetails.callerName

            callFragment.notesFragment.setContactName(displayName)
            view?.findViewById<TextView>(R.id.userName)!!.apply {
                text = displayName
                visibility = if (displayName.isEmpty()) {
                    View.GONE
                } else View.VISIBLE
            }
            // The separate number line is shown only when a name exists. When the name is empty,
            // the number is already the headline, so showing it twice is avoided.
            view?.findViewById<TextView>(R.id.callOutgoingNumber)!!.apply {
                text = callDetails.callerNumber
                visibility = if (callDetails.callerName.isEmpty()) {
                    View.GONE
                } else View.VISIBLE
            }

            // The meta line comes from the callInfo subtype. A queue name or callback time fills
            // it, and any other subtype hides it.
            when (val callInfo = callDetails.callInfo) {
                is CallSession.CallbackInfo.CallbackInfoAndQueueName -> {
                    view?.findViewById<TextView>(R.id.callMetaText)!!.apply {
                        // getString with a format argument is never empty when the template has
                        // fixed text, so this branch normally leaves the line visible even when
                        // the queue name itself is blank.
                        val queueName = getString(R.string.queue_name, callInfo.queueName.queueName)
                        text = queueName
                        visibility = if (queueName.isEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }
                is CallSession.CallbackInfo.CallbackTimestamp -> {
                    view?.findViewById<TextView>(R.id.callMetaText)!!.apply {
                        text = getString(
                                R.string.callback_requested_at,
                                callInfo.timestamp
                        )
                        visibility = if (callInfo.timestamp.isEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }
                is CallSession.CallbackInfo.QueueName -> {
                    view?.findViewById<TextView>(R.id.callMetaText)!!.apply {
                        text = getString(R.string.queue_name, callInfo.queueName)
                        visibility = if (callInfo.queueName.isEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // Only the plain queue-name case clears the background, so it renders
                        // without whatever background the layout gives the meta line.
                        setBackgroundResource(0)
                    }
                }
                else -> {
                    // Covers every other callInfo subtype, including none, by hiding the meta line
                    // while leaving its old text in place.
                    view?.findViewById<TextView>(R.id.callMetaText)!!.apply {
                        visibility = View.GONE
                    }
                }
            }

            val receivingNumber = callDetails.receivingNumber
            view?.findViewById<TextView>(R.id.toNumberName)!!.apply {
                if (activeCallUi.ringing) {
                    // While ringing, a one-shot 2000 ms timer calls beginCallActionsTransition
                    // again on the UI scheduler. It is added to compositeDisposable so it is
                    // disposed together with the fragment's other subscriptions, and its errors
                    // are only logged.
                    compositeDisposable.add(
                            Observable.timer(2000L, TimeUnit.MILLISECONDS)
                                    .observeOn(schedulerProvider.ui())
                                    .subscribe({
                                        beginCallActionsTransition()
                                    }, { Timber.e(it) })
                    )

                    // The header text depends on isCallback from the incoming params. When not
                    // ringing, the text is left as the previous pass set it, and only the
                    // visibility below is updated.
                    if ((activeCallUi.callParams as
                                    CallParams.IncomingCallParams).isCallback) {
                        text =
                                getString(R.string.callback_call_header_text, receivingNumber)
                    } else {
                        text = getString(
                                R.string.incoming_call_to_number,
                                receivingNumber
                        )
                    }
                }
                // showCallMeta is a nullable Boolean. Only an explicit false hides the line, while
                // null counts as show, and an empty receiving number always hides it.
                visibility = if (receivingNumber.isEmpty() ||
                        (activeCallUi.showCallMeta != null &&
                                activeCallUi.showCallMeta == false)
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            // The timer view follows the callMeta subtype. Idle clears and hides it, Paused and
            // Finished freeze it visible, CallTimer runs or freezes from given times, and
            // CallDuration prints a fixed total.
            when (val callTimer = callDetails.callMeta) {
                is CallSession.TimerState.Paused -> {
                    view?.findViewById<Chronometer>(R.id.callTimer)!!.apply {
                        // A paused call (parked) keeps the time it showed, stopped.
                        stop()
                        visibility = View.VISIBLE
                    }
                }

                is CallSession.TimerState.Idle -> {
                    // Setting text to null clears any fixed duration text left by a CallDuration
                    // pass before the view is hidden.
                    view?.findViewById<Chronometer>(R.id.callTimer)!!.apply {
                        text = null
                        visibility = View.GONE
                    }
                }

                is CallSession.TimerState.Finished -> {
                    // Finished stops the chronometer without touching base, so it keeps showing
                    // the elapsed time it had reached.
                    view?.findViewById<Chronometer>(R.id.callTimer)!!.apply {
                        stop()
                        visibility = View.VISIBLE
                    }
                }

                is CallSession.TimerState.CallTimer -> {
                    view?.findViewById<Chronometer>(R.id.callTimer)!!.apply {
                        text = null
                        // A positive stopTime marks a call whose timer must show a fixed elapsed
                        // value. Zero or below means the timer should keep counting from
                        // startTime.
                        if (callTimer.stopTime > 0) {
                            // Setting base to now minus stopTime makes the chronometer show
                            // exactly stopTime. For example, stopTime 65000 ms displays 01:05, and
                            // stop() holds it there.
                            base = SystemClock.elapsedRealtime() - callTimer.stopTime
                            stop()
                        } else {
                            // base is on the SystemClock.elapsedRealtime clock that Chronometer
                            // uses, so startTime must be an elapsedRealtime value for the count to
                            // be right.
                            base = callTimer.startTime
                            start()
                        }
                        visibility = View.VISIBLE
                    }
                }

                is CallSession.TimerState.CallDuration -> {
                    view?.findViewById<Chronometer>(R.id.callTimer)!!.apply {
                        stop()
                        // DateUtils.formatElapsedTime takes seconds. For example, 125000 ms
                        // becomes 125 s and prints as "02:05".
                        text = DateUtils.formatElapsedTime(
                                TimeUnit.MILLISECONDS.toSeconds(callTimer.callDuration)
                        )
                        // A zero duration hides the view even though the text "00:00" was just
                        // set.
                        visibility = if (callTimer.callDuration == 0L) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }
            }
            val availableCallActions = activeCallUi.activeCallActions
            Timber.d("Actions : $availableCallActions")
            // The action-button row is shown only when its buttons are visible and the keypad is
            // closed. Otherwise it is INVISIBLE, not GONE, so it still takes up its space in the
            // constraint layout.
            view?.findViewById<View>(R.id.callActionsButtonsInclude)!!.visibility =
                    if (availableCallActions.buttons == CallSession.Visibility.VISIBILE &&
                            !availableCallActions.keypad
                    ) {
                        View.VISIBLE
                    } else View.INVISIBLE
            // The isDialpadVisible flag guards the slide animation, so repeated snapshots with the
            // same keypad value do not replay it. The group visibility and the shown or hidden
            // event are still applied on every pass.
            if (availableCallActions.keypad) {
                val dialPad = dialPadFragment
                // keypadOpened decides between a real slide and a zero-length one. When it is
                // false, the dialpad changes state without visible motion.
                val animate = callFragment.keypadOpened
                if (!dialPad.isDialpadVisible) {
                    dialPad.isDialpadVisible = true
                    val animation = AnimationUtils.loadAnimation(
                            dialPad.context,
                            R.anim.dialpad_slide_in_bottom
                    )
                    animation.interpolator = Interpolators.decelerateInterpolator
                    animation.setAnimationListener(DialpadSlideInListener(dialPad))
                    // Duration is dialPadSlideInDuration when animating and 0 ms otherwise. The
                    // listener then runs with no delay, and the panel snaps into place.
                    animation.duration = if (animate) dialPad.dialPadSlideInDuration.toLong() else 0L
                    dialPad.view?.startAnimation(animation)
                }
                view?.findViewById<View>(R.id.dialpadVisibleGroup)!!.visibility = View.VISIBLE
                eventBus.post(DialpadShownEvent)
            } else {
                val dialPad = dialPadFragment
                val animate = callFragment.keypadOpened
                if (dialPad.isDialpadVisible) {
                    dialPad.isDialpadVisible = false
                    val animation = AnimationUtils.loadAnimation(
                            dialPad.context,
                            R.anim.dialpad_slide_out_bottom
                    )
                    animation.interpolator = Interpolators.accelerateInterpolator
                    // The hide listener is attached to the slide-out, so the dialpad is hidden
                    // only after the animation ends, or at once when the duration is 0.
                    animation.setAnimationListener(HideOnAnimationEndListener(dialPad))
                    animation.duration = if (animate) dialPad.dialPadSlideInDuration.toLong() else 0L
                    dialPad.view?.startAnimation(animation)
                }
                view?.findViewById<View>(R.id.dialpadVisibleGroup)!!.visibility = View.GONE
                eventBus.post(DialpadHiddenEvent)
            }
            // Checked states are copied from the snapshot before the visibility blocks below,
            // which only set enabled, alpha and visibility.
            view?.findViewById<SelectableImageButton>(R.id.callActionsMuteButton)!!.isChecked =
                    availableCallActions.mute
            view?.findViewById<SelectableImageButton>(R.id.callActionsHoldButton)!!.isChecked =
                    availableCallActions.hold
            view?.findViewById<SelectableImageButton>(R.id.callActionsCallParkButton)!!.isChecked =
                    availableCallActions.parked
            // The park button is only enabled or disabled here and keeps its checked state. It has
            // no visibility block of its own further down.
            view?.findViewById<SelectableImageButton>(R.id.callActionsCallParkButton)!!.isEnabled =
                    availableCallActions.parkedButtonVisibility == CallSession.Visibility.VISIBILE
            // The visibility enums are switched on by ordinal. 0 shows the button enabled, 1 sets
            // it GONE, and 2 shows it disabled at alpha 63 of 255, about 25% opacity. The same
            // 0/1/2 pattern repeats for each button below.
            when (availableCallActions.moreButtonVisibility.ordinal) {
                0 -> view?.findViewById<AppCompatImageButton>(R.id.callActionsMoreButton)!!.apply {
                    isEnabled = true
                    imageAlpha = 255
                    visibility = View.VISIBLE
                }

                1 -> view?.findViewById<View>(R.id.callActionsMoreButton)!!.visibility = View.GONE

                2 -> view?.findViewById<AppCompatImageButton>(R.id.callActionsMoreButton)!!.apply {
                    isEnabled = false
                    imageAlpha = 63
                    visibility = View.VISIBLE
                }
            }
            // When moreActions is set, a new bottom sheet is built on every such pass. Any sheet
            // still showing is dismissed first, so at most one is on screen under this tag.
            if (availableCallActions.moreActions) {
                if (callStateListener?.isAdded == true && callStateListener?.isShowing() == true) {
                    callStateListener?.dismiss()
                    // Running pending transactions right after dismiss removes the old sheet at
                    // once, so the show() below does not race a pending removal under the same
                    // tag.
                    parentFragmentManager.executePendingTransactions()
                    callStateListener = null
                }
                callStateListener = CallActionsBottomSheet()

                // The sheet receives the call params as a Parcelable under "EXTRA_CALL_PARAMS".
                // The current actions, a dismiss callback and a UI action handler are set directly
                // on the instance.
                callStateListener?.arguments = Bundle().apply {
                    putParcelable(
                            "EXTRA_CALL_PARAMS",
                            activeCallUi.callParams
                    )
                }

                callStateListener?.callState = activeCallUi.activeCallActions
                callStateListener?.dismissCallback = MoreButtonAction(this)
                callStateListener?.uiActionListener = CallUiActionHandler(this)
                callStateListener?.show(parentFragmentManager, "CallActionsBottomSheetFragment")
            } else {
                // When more actions are off, an open sheet is closed and dropped. A sheet that was
                // created but is not showing stays referenced.
                if (callStateListener?.isAdded == true && callStateListener?.isShowing() == true) {
                    callStateListener?.dismiss()
                    callStateListener = null
                }
            }
            // Notes use the same ordinal scheme. 0 opens the panel only when a call id exists, 1
            // closes it, and 2 does nothing here.
            when (availableCallActions.notesVisibility.ordinal) {
                0 -> if (!activeCallUi.callDetailsUI.callId.isBlank()) {
                    val notes = notesFragment
                    val callId = activeCallUi.callDetailsUI.callId
                    // The view model's callId is refreshed on every pass with a non-blank id, even
                    // when the panel is already open.
                    notes.viewModel.callId = callId
                    // The panel opening runs only on the change from hidden to visible. That
                    // covers the slide-in, the offline toast and the note load, while the shown
                    // event is posted on every such pass.
                    if (!notes.isNotesVisible) {
                        notes.isNotesVisible = true
                        // Each opening of the notes can save them again.
                        notes.canSave = true
                        val animation = AnimationUtils.loadAnimation(
                                notes.context,
                                R.anim.dialpad_slide_in_bottom
                        )
                        animation.interpolator = Interpolators.decelerateInterpolator
                        animation.setAnimationListener(NotesSlideInListener(notes))
                        animation.duration = 300L
                        notes.view?.startAnimation(animation)
                        // When there is no network, a custom toast is shown over the panel. The
                        // message is set only if the custom layout inflated.
                        if (!notes.isNetworkConnected) {
                            val context = notes.requireContext()
                            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                            val toastView = ToastUtils.inflateToastView(
                                    context,
                                    R.layout.toast_custom_layout,
                                    null,
                                    toast
                            )
                            if (toastView != null) {
                                toastView.findViewById<AppCompatTextView>(R.id.toastMessage)
                                        .setText(R.string.network_not_connected_card_message)
                            }
                            // 72dp above the bottom edge
                            val bottomOffset = 72f
                            // The offset is converted from dp to pixels as densityDpi / 160 × 72.
                            // For example, densityDpi 480 gives 3 × 72 = 216 px above the bottom
                            // edge.
                            toast.setGravity(
                                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                                    0,
                                    (context.resources.displayMetrics.densityDpi.toFloat() / 160 * bottomOffset).toInt()
                            )
                            toast.show()
                        }
                        // The note is fetched synchronously with blockingGet, so this render pass
                        // waits for the store before displayNote runs. A null noteId is looked up
                        // under the empty key.
                        val note = notes.noteStore.fetchStream(notes.noteId ?: "").blockingGet()
                        notes.displayNote(note)
                    }
                    eventBus.post(NotesShownEvent)
                }
                1 -> {
                    val notes = notesFragment
                    val animate = notesOpened
                    if (notes.isNotesVisible) {
                        notes.isNotesVisible = false
                        val animation = AnimationUtils.loadAnimation(
                                notes.context,
                                R.anim.dialpad_slide_out_bottom
                        )
                        animation.interpolator = Interpolators.accelerateInterpolator
                        animation.setAnimationListener(HideViewOnAnimationEnd(notes))
                        // Unlike the slide-in's fixed 300 ms, the slide-out lasts 300 ms only when
                        // notesOpened is true. Otherwise it is 0 ms and the panel disappears at
                        // once.
                        animation.duration = if (animate) 300L else 0L
                        notes.view?.startAnimation(animation)
                    }
                    eventBus.post(NotesHiddenEvent)
                }
            }
            // isNotesEnabled is true only for ordinal 0. Both GONE and disabled states clear it,
            // so other fragment code reading the flag sees notes as unavailable in either case.
            when (availableCallActions.notesButtonVisibility.ordinal) {
                0 -> {
                    isNotesEnabled = true
                    view?.findViewById<AppCompatImageButton>(R.id.callActionsCreateNoteButton)!!
                            .apply {
                                Timber.d("Notes Visibility visible")
                                isEnabled = true
                                imageAlpha = 255
                                visibility = View.VISIBLE
                            }
                }
                1 -> {
                    view?.findViewById<View>(R.id.callActionsCreateNoteButton)!!.visibility =
                            View.GONE
                    isNotesEnabled = false
                }
                2 -> {
                    isNotesEnabled = false
                    view?.findViewById<AppCompatImageButton>(R.id.callActionsCreateNoteButton)!!
                            .apply {
                                Timber.d("Notes Visibility disabled")
                                isEnabled = false
                                imageAlpha = 63
                                visibility = View.VISIBLE
                            }
                }
            }

            // Hold, mute, speaker, keypad, more and transfer buttons each follow the 0 enabled, 1
            // GONE, 2 disabled-at-alpha-63 mapping, driven by their own visibility fields.
            when (availableCallActions.holdVisibility.ordinal) {
                0 -> view?.findViewById<SelectableImageButton>(R.id.callActionsHoldButton)!!.apply {
                    isEnabled = true
                    imageAlpha = 255
                    visibility = View.VISIBLE
                }

                1 -> {
                    view?.findViewById<View>(R.id.callActionsHoldButton)!!.visibility = View.GONE
                }

                2 -> view?.findViewById<SelectableImageButton>(R.id.callActionsHoldButton)!!.apply {
                    isEnabled = false
                    imageAlpha = 63
                    visibility = View.VISIBLE
                }
            }

            when (availableCallActions.muteButtonVisibility.ordinal) {
                0 -> view?.findViewById<SelectableImageButton>(R.id.callActionsMuteButton)!!.apply {
                    isEnabled = true
                    imageAlpha = 255
                    visibility = View.VISIBLE
                }

                1 -> {
                    view?.findViewById<View>(R.id.callActionsMuteButton)!!.visibility = View.GONE
                }

                2 -> view?.findViewById<SelectableImageButton>(R.id.callActionsMuteButton)!!.apply {
                    isEnabled = false
                    imageAlpha = 63
                    visibility = View.VISIBLE
                }
            }

            when (availableCallActions.speakerButtonVisibility.ordinal) {
                0 -> view?.findViewById<SelectableImageButton>(R.id.callActionsSpeakerButton)!!.apply {
                    isEnabled = true
                    imageAlpha = 255
                    visibility = View.VISIBLE
                }

                1 -> {
                    view?.findViewById<View>(R.id.callActionsSpeakerButton)!!.visibility = View.GONE
                }

                2 -> view?.findViewById<SelectableImageButton>(R.id.callActionsSpeakerButton)!!.apply {
                    isEnabled = false
                    imageAlpha = 63
                    visibility = View.VISIBLE
                }
            }

            when (availableCallActions.keypadButtonVisibility.ordinal) {
                0 ->
                    view?.findViewById<AppCompatImageButton>(R.id.callActionsKeyPadButton)!!.apply {
                        isEnabled = true
                        imageAlpha = 255
                        visibility = View.VISIBLE
                    }
                1 -> {
                    view?.findViewById<View>(R.id.callActionsKeyPadButton)!!.visibility = View.GONE
                }
                2 ->
                    view?.findViewById<AppCompatImageButton>(R.id.callActionsKeyPadButton)!!.apply {
                        isEnabled = false
                        imageAlpha = 63
                        visibility = View.VISIBLE
                    }
            }

            // The more button's state is applied a second time from the same field, with the same
            // result as the earlier block.
            when (availableCallActions.moreButtonVisibility.ordinal) {
                0 -> view?.findViewById<AppCompatImageButton>(R.id.callActionsMoreButton)!!.apply {
                    isEnabled = true
                    imageAlpha = 255
                    visibility = View.VISIBLE
                }

                1 -> {
                    view?.findViewById<View>(R.id.callActionsMoreButton)!!.visibility = View.GONE
                }

                2 -> view?.findViewById<AppCompatImageButton>(R.id.callActionsMoreButton)!!.apply {
                    isEnabled = false
                    imageAlpha = 63
                    visibility = View.VISIBLE
                }
            }

            when (availableCallActions.transferVisibility.ordinal) {
                0 -> view?.findViewById<AppCompatImageButton>(R.id.callActionsTransferButton)!!
                        .apply {
                            imageAlpha = 255
                            isEnabled = true
                            visibility = View.VISIBLE
                        }

                1 -> {
                    view?.findViewById<View>(R.id.callActionsTransferButton)!!.visibility =
                            View.GONE
                }

                2 -> view?.findViewById<AppCompatImageButton>(R.id.callActionsTransferButton)!!
                        .apply {
                            isEnabled = false
                            imageAlpha = 63
                            visibility = View.VISIBLE
                        }
            }

            // The speaker state is pushed both to the button and as an event on every pass, so
            // subscribers receive a SpeakerOn or SpeakerOff event even when nothing changed.
            val isSpeakerOn = availableCallActions.speaker
            view?.findViewById<SelectableImageButton>(R.id.callActionsSpeakerButton)!!
                    .isChecked = isSpeakerOn
            if (isSpeakerOn) {
                eventBus.post(SpeakerOnEvent)
            } else {
                eventBus.post(SpeakerOffEvent)
            }
            val fabEnd = view?.findViewById<FloatingActionButton>(R.id.callEndFab)!!
            // When the end button should show, it is first hidden with no listener and then shown
            // with fabVisibilityListener. That listener is notified only for the show, and for the
            // hide in the else branch.
            if (activeCallUi.fab) {
                fabEnd.hide(null)
                fabEnd.show(fabVisibilityListener)
            } else {
                fabEnd.hide(fabVisibilityListener)
            }
            // The end label follows the same fab flag directly, without animation.
            view?.findViewById<View>(R.id.callEndLabel)!!.isVisible = activeCallUi.fab

            // A null showFreshIcon leaves that icon as it was, while true or false sets it
            // explicitly.
            if (activeCallUi.showFreshIcon != null) {
                view?.findViewById<View>(R.id.freshIcon)!!.apply {
                    visibility = if (activeCallUi.showFreshIcon == true) View.VISIBLE else View.GONE
                }
            }

            // An explicit false for showCallMeta hides both the number line and the
            // receiving-number header again, after their earlier visibility rules ran.
            if (activeCallUi.showCallMeta != null &&
                    activeCallUi.showCallMeta == false
            ) {
                view?.findViewById<View>(R.id.callOutgoingNumber)!!.visibility = View.GONE
                view?.findViewById<View>(R.id.toNumberName)!!.visibility = View.GONE
            }

            renderTransferState(activeCallUi)

            // Parking progress is emitted only while isCallActive is false. The pair is the
            // in-progress flag plus a message chosen by whether the status is PARKING or
            // unparking.
            if (!isCallActive) {
                transferStatusSubject.onNext(
                        Pair(
                                activeCallUi.parkingUi.parkingStatusUi.isInProgress,
                                SpannableString(
                                        if (activeCallUi.parkingUi.parkingStatusUi.status ==
                                                CallSession.ParkStatusUi.Status.PARKING
                                        ) {
                                            getString(
                                                    R.string.parking_in_progress,
                                                    activeCallUi.parkingUi.parkInfo.contactName
                                            )
                                        } else {
                                            getString(
                                                    R.string.unparking_in_progress,
                                                    activeCallUi.parkingUi.parkInfo.contactName
                                            )
                                        }
                                ).apply {
                                    val titleSpan =
                                            TypefaceSpan("sans-serif-medium")
                                    // The contact name is located in the formatted message and
                                    // styled with a medium sans-serif span. For example, a name of
                                    // length 5 found at index 8 spans 8 to 13, and
                                    // INCLUSIVE_INCLUSIVE extends the span over text inserted at
                                    // either edge.
                                    val startIndex = this.indexOf(
                                            activeCallUi.parkingUi.parkInfo.contactName,
                                            0,
                                            false
                                    )
                                    this.setSpan(
                                            titleSpan,
                                            startIndex,
                                            this.indexOf(
                                                    activeCallUi.parkingUi.parkInfo.contactName,
                                                    0,
                                                    false
                                            ) + activeCallUi.parkingUi.parkInfo.contactName.length,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                }
                        )
                )
            }

            Timber.d("CALL_PARKING SHOW PARKING LOADER : ${activeCallUi.parkingUi.parkingStatusUi.isInProgress}, Value ${activeCallUi.parkingUi.parkInfo}")

            // On a park or unpark failure, the progress indicator is cleared by emitting (false,
            // null) before the failure dialog is shown.
            if (activeCallUi.parkingUi.parkingStatusUi.hasFailed) {
                transferStatusSubject.onNext(Pair(false, null))
                showTransferFailedDialog(
                        if (activeCallUi.parkingUi.parkingStatusUi.status ==
                                CallSession.ParkStatusUi.Status.PARKING) {
                            getString(R.string.parking_failed_title)
                        } else {
                            getString(R.string.unparking_failed_title)
                        },
                        if (activeCallUi.parkingUi.parkingStatusUi.status ==
                                CallSession.ParkStatusUi.Status.PARKING) {
                            // A server statusMessage takes priority. The matching default
                            // description is used only when it is null.
                            activeCallUi.parkingUi.parkingStatusUi.statusMessage ?:
                            getString(R.string.parking_failed_desc)
                        } else {
                            activeCallUi.parkingUi.parkingStatusUi.statusMessage ?:
                            getString(R.string.unparking_failed_desc)
                        },
                        {
                            triggerParking(activeCallUi)
                        },
                        {
                            triggerUnparking(activeCallUi)
                        }
                )
            }

            // An open transfer-failed dialog is dismissed whenever post-call actions become
            // visible, so it cannot sit over the post-call screen.
            if (activeCallUi.postCallActions.visibility == CallSession.Visibility.VISIBILE) {
                transferFailedDialog?.dismiss()
            }
            // For the variant carrying call details and for NoResult, a visible state shows the
            // post-call screen and any other state dismisses it. The remaining variant posts a
            // launch event and completes at once.
            when (val postCallStatus = activeCallUi.postCallActions.postCallResult) {
                is CallSession.PostCallResult.Freshdesk -> when (activeCallUi.postCallActions.visibility) {
                    CallSession.Visibility.VISIBILE -> {
                        // The boolean differs between the two variants, true here and false for
                        // NoResult. The action handler is attached only if postCallFragment exists
                        // after showPostCallScreen returns.
                        showPostCallScreen(activeCallUi.callParams, true)
                        val postCall = postCallFragment
                        if (postCall != null) {
                            postCall.adapter.onActionSelected = PostCallActionHandler(
                                    postCallStatus.callDetails,
                                    activeCallUi,
                                    this
                            )
                        }
                    }

                    else -> {
                        dismissPostCallFragment()
                    }
                }

                is CallSession.PostCallResult.NoResult -> when (activeCallUi.postCallActions.visibility) {
                    CallSession.Visibility.VISIBILE -> {
                        showPostCallScreen(activeCallUi.callParams, false)
                        val postCall = postCallFragment
                        if (postCall != null) {
                            postCall.adapter.onActionSelected = PostCallActionHandler(null, activeCallUi, this)
                        }
                    }

                    else -> {
                        dismissPostCallFragment()
                    }
                }

                is CallSession.PostCallResult.Freshsales -> {
                    // This variant shows no post-call screen. It posts a launch event with the
                    // integration details and then emits PostCallComplete right away, on every
                    // pass that carries it.
                    eventBus.post(
                            LaunchFreshsalesEvent(
                                    postCallStatus.freshSalesIntegrationDetails
                            )
                    )
                    actionSubject.onNext(
                            CallSession.Action.UiAction.PostCallComplete
                    )
                }
            }

            // Recording state is rendered last, after the post-call handling in this pass.
            renderRecordingState(activeCallUi)
            }
        }
    }
