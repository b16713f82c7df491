/*
 * Shows one call's details in a bottom sheet and lets the user act on the call or play its
 * recording in place. The Call and the display flags come from the fragment arguments. onAttach
 * requires the host to implement CallDetailsBottomSheetInitializer, and onViewCreated takes the
 * recording manager and scheduler from it, binds the views, wires the clicks and subscribes to
 * playback updates. Play and pause go through togglePlayback and playRecording, which send
 * commands to CallRecordingConnectionManager. Seek-bar updates arrive through
 * recordingStateSubject, which is passed inside each SeekCommand and flattened with switchOnNext.
 * All subscriptions go into compositeDisposable, which is cleared in onDestroyView.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.drawToBitmap
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager.PlayerIntent.PlayerCommand
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.views.PlaybackIconView
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

class CallDetailsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Each of these getters calls findViewById again on every access and goes through
     * requireView(), so using one before onCreateView returns a view, or after the view is
     * destroyed, throws IllegalStateException.
     */
    private val userName get() = requireView().findViewById<TextView>(R.id.userName)
    private val usermobileno get() = requireView().findViewById<TextView>(R.id.usermobileno)
    private val usercounrtyname get() = requireView().findViewById<TextView>(R.id.usercounrtyname)
    private val txt_callerviewnotes get() = requireView().findViewById<TextView>(R.id.txt_callerviewnotes)
    private val userUnknown get() = requireView().findViewById<View>(R.id.userUnknown)
    private val laynotes get() = requireView().findViewById<LinearLayout>(R.id.laynotes)
    private val callerDateTime get() = requireView().findViewById<TextView>(R.id.callerDateTime)
    private val userAvatarPlaceHolder get() = requireView().findViewById<DualCharsPlaceholderLetterView>(R.id.userAvatarPlaceHolder)
    private val layrecording get() = requireView().findViewById<LinearLayout>(R.id.layrecording)
    private val laycopyno get() = requireView().findViewById<LinearLayout>(R.id.laycopyno)
    private val laycaller get() = requireView().findViewById<LinearLayout>(R.id.laycaller)
    private val layviewdetails get() = requireView().findViewById<LinearLayout>(R.id.layviewdetails)
    private val lay_add_to_contact get() = requireView().findViewById<LinearLayout>(R.id.lay_add_to_contact)
    private val pivCalldetailsPlayPauseRecording get() = requireView().findViewById<PlaybackIconView>(R.id.pivCalldetailsPlayPauseRecording)
    private val sbCalldetails get() = requireView().findViewById<SeekBar>(R.id.sbCalldetails)

    /**
     * Assigned from the host activity in onViewCreated; reading it earlier, as in
     * isCurrentCallRecording, throws UninitializedPropertyAccessException.
     */
    lateinit var callRecordingConnectionManager: CallRecordingConnectionManager
    lateinit var schedulerProvider: SchedulerProvider

    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds a stream of seek-bar streams; because it is a BehaviorSubject, the latest inner
     * observable emitted into it is replayed to a late subscriber, and switchOnNext in
     * onViewCreated keeps only that latest one.
     */
    private val recordingStateSubject = BehaviorSubject.create<Observable<CallRecordingConnectionManager.SeekBarData>>()
    /**
     * Set to true after a seek when the call has a recording URL, and reset to false on every
     * checked change of the play/pause icon.
     */
    private var isRecordingPrepared = false
    private var listener: Listener? = null
    /**
     * Resolved on first use; throws if the fragment was created without arguments or without
     * ARG_CALL, so instances are expected to come from newInstance.
     */
    private val recentCall by lazy {
        arguments?.getParcelable<Call>(ARG_CALL) ?: throw RuntimeException("User not initialized")
    }
    /**
     * Defaults to true when the key is absent, and true hides the recording row in onViewCreated.
     */
    private val hasRestrictedCallLogs by lazy {
        arguments?.getBoolean("hasRestrictedCallLogs", true) ?: true
    }
    /**
     * Defaults to true when absent; false hides the add-to-contact row.
     */
    private val contactMenuEnabled by lazy {
        (arguments?.getBoolean("contactMenuEnabled", true) ?: true)
    }

    /**
     * Stays "0" until onViewCreated copies call.id into it; playRecording uses it as the media id,
     * and isCurrentCallRecording compares the player's current media id with it.
     */
    private var callId: String = "0"

    /**
     * Receives the call together with one of the ACTION_TYPE_* strings set by the click handlers
     * in onViewCreated.
     */
    interface Listener {
        fun onCallAction(item: Call, callType: String)
    }

    /**
     * The host activity must implement this; onAttach enforces it and onViewCreated casts the
     * activity to read both values.
     */
    interface CallDetailsBottomSheetInitializer {
        val recordingManager: CallRecordingConnectionManager
        val schedulerProvider: SchedulerProvider
    }

    companion object FACTORY {
        /**
         * A companion property, so it is shared by every instance; each newInstance call
         * overwrites it, and the value from the most recent call applies to all sheets.
         */
        var hideAddToContact = false
        /**
         * Built from the class name, so the key reads "unnamed.CallDetailsBottomSheet.USER".
         */
        val ARG_CALL: String = "${CallDetailsBottomSheet::class.java.name}.USER"
        /**
         * The call and two of the flags go into the arguments Bundle, which the framework restores
         * after the fragment is recreated; shouldHideCreateContactMenu goes into the companion
         * field instead and is not kept in the arguments.
         */
        fun newInstance(
            call: Call,
            shouldHideCreateContactMenu: Boolean,
            hasRestrictedCallLogs: Boolean,
            contactMenuEnabled: Boolean
        ) = CallDetailsBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_CALL, call)
                putBoolean("hasRestrictedCallLogs", hasRestrictedCallLogs)
                putBoolean("contactMenuEnabled", contactMenuEnabled)
            }
            hideAddToContact = shouldHideCreateContactMenu
        }
    }

    /**
     * The listener is held only in memory. Click handlers read it with a safe call at click time,
     * so clicks before setListener, or while it is unset, do nothing.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    /**
     * Fails at attach time rather than at the later casts in onViewCreated, which would otherwise
     * throw ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is CallDetailsBottomSheetInitializer) {
            throw RuntimeException(" Activity must implement CallDetailsBottomSheetInitializer interface")
        }
    }

    /**
     * Order matters here: the manager and scheduler must be assigned before the playback
     * subscriptions at the end of this method use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = true

        callRecordingConnectionManager = (activity as CallDetailsBottomSheetInitializer).recordingManager
        schedulerProvider = (activity as CallDetailsBottomSheetInitializer).schedulerProvider

        val call = recentCall
        userName.text = recentCall.caller_name ?: getString(R.string.name_unknown)
        usermobileno.text = recentCall.caller_number ?: getString(R.string.number_unknown)
        usercounrtyname.text = recentCall.caller_company ?: getString(R.string.company_unknown)
        txt_callerviewnotes.text = recentCall.conversation ?: ""
        usermobileno.visibility = if (!call.caller_number.isNullOrEmpty()) View.VISIBLE else View.GONE
        usercounrtyname.visibility = if (!call.caller_company.isNullOrEmpty()) View.VISIBLE else View.GONE
        userName.visibility = if (!call.caller_name.isNullOrEmpty()) View.VISIBLE else View.GONE
        // A name_set of null or false shows the unknown-caller marker; only true hides it.
        userUnknown.visibility = if (call.name_set == true) View.GONE else View.VISIBLE
        // This replaces the visibility set from caller_number a few lines above. The number is
        // hidden whenever the name equals the number, including when both are null, and shown
        // otherwise, even when it is empty.
        usermobileno.visibility = if (call.caller_name == call.caller_number) View.GONE else View.VISIBLE
        laynotes.visibility = if (call.conversation.isNullOrEmpty()) View.GONE else View.VISIBLE

        callId = call.id

        // Empty when there is no call time. Otherwise the time is parsed and formatted by age: a
        // call from today reads like "Today at 3:05 PM", one from this year uses month, day and
        // time, and an older one adds the year.
        val dateString =
            if (call.call_time.isNullOrEmpty()) {
                ""
            } else {
                val callTime = call.call_time
                val context = requireContext()
                try {
                    // Any "Z" in the string selects the UTC parser; every other string goes to the
                    // non-UTC parser.
                    val date = if (callTime.contains("Z")) {
                        DateUtils2.ISO_8601_FORMAT.parse(callTime)
                    } else {
                        DateUtils2.ISO_8601_FORMAT_NON_UTC.parse(callTime)
                    }
                    val timeInMillis = date.time
                    val dateFormat =
                        when {
                            DateUtils.isToday(timeInMillis) -> {
                                SimpleDateFormat("'Today at' h:mm a", Locale.US)
                            }
                            DateUtils2.isCurrentYear(timeInMillis) -> {
                                SimpleDateFormat("MMM d 'at' h:mm a", Locale.US)
                            }
                            else -> {
                                SimpleDateFormat("d MMM yyyy 'at' h:mm a", Locale.US)
                            }
                        }

                    dateFormat.format(Date(timeInMillis))
                } catch (e: Exception) {
                    Timber.e(e, "DateFormat parsing failed for $callTime")
                    context.getString(R.string.time_unknown)
                }
            }

        // Chooses a template by call type and fills in dateString. The transfer and queue-transfer
        // templates take the transfer target's name as their first argument. Types not listed fall
        // through to unknown_call, which is shown without the time.
        val description = (
            when (call.call_type) {
                Call.CallType.INCOMING_VOICEMAIL,
                Call.CallType.OUTGOING_VOICEMAIL,
                Call.CallType.VOICEMAIL_IN_PROGRESS ->
                    getString(R.string.call_details_voicemail, dateString)
                Call.CallType.VOICEMAIL_DROP ->
                    getString(R.string.call_details_voicemail_drop, dateString)
                Call.CallType.OUTGOING_RINGING,
                Call.CallType.OUTGOING_IN_PROGRESS,
                Call.CallType.OUTGOING_ON_HOLD,
                Call.CallType.OUTGOING_COMPLETED ->
                    getString(R.string.call_details_outgoing_description, dateString)
                Call.CallType.OUTGOING_NO_ANSWER ->
                    getString(R.string.call_details_outgoing_missed, dateString)
                Call.CallType.INCOMING_QUEUED,
                Call.CallType.INCOMING_RINGING,
                Call.CallType.INCOMING_IN_PROGRESS,
                Call.CallType.INCOMING_ON_HOLD,
                Call.CallType.INCOMING_COMPLETED ->
                    getString(R.string.call_details_incoming_description, dateString)
                Call.CallType.INCOMING_MISSED_CALL ->
                    getString(R.string.call_details_incoming_missed, dateString)
                Call.CallType.INCOMING_ABANDONED ->
                    getString(R.string.call_details_incoming_abandoned, dateString)
                Call.CallType.COLD_TRANSFER_COMPLETED,
                Call.CallType.COLD_TRANSFER_IN_PROGRESS,
                Call.CallType.COLD_TRANSFER_ON_HOLD,
                Call.CallType.COLD_TRANSFER_RINGING,
                Call.CallType.WARM_TRANSFER_ON_HOLD,
                Call.CallType.WARM_TRANSFER_IN_PROGRESS,
                Call.CallType.WARM_TRANSFER_SUCCESSFUL,
                Call.CallType.WARM_TRANSFER_COMPLETED -> {
                    getString(R.string.call_details_transfer_description, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.COLD_TRANSFER_ABANDONED -> {
                    getString(R.string.call_details_cold_transfer_abandoned, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.COLD_TRANSFER_MISSED -> {
                    getString(R.string.call_details_transfer_missed, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.COLD_TRANSFER_CANCELLED -> {
                    getString(R.string.call_details_transfer_cancelled, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.WARM_TRANSFER_FAILED -> {
                    getString(R.string.call_details_transfer_failed, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.QUEUE_TRANSFER_QUEUED,
                Call.CallType.QUEUE_TRANSFER_RINGING,
                Call.CallType.QUEUE_TRANSFER_COMPLETED,
                Call.CallType.QUEUE_TRANSFER_ON_HOLD,
                Call.CallType.QUEUE_TRANSFER_IN_PROGRESS -> {
                    getString(R.string.call_details_queue_transfer_successful, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.QUEUE_TRANSFER_MISSED -> {
                    getString(R.string.call_details_queue_transfer_missed, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.QUEUE_TRANSFER_ABANDONED -> {
                    getString(R.string.call_details_queue_transfer_abandoned, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.QUEUE_TRANSFER_FAILED -> {
                    getString(R.string.call_details_queue_transfer_failed, CallNameFormatter.transferTargetName(recentCall), dateString)
                }
                Call.CallType.CALLBACK_SUCCESSFUL -> {
                    getString(R.string.call_details_successful_callback, dateString)
                }
                Call.CallType.CALLBACK_ON_HOLD,
                Call.CallType.CALLBACK_IN_PROGRESS,
                Call.CallType.CALLBACK_COMPLETED -> {
                    getString(R.string.call_details_completed_callback, dateString)
                }
                Call.CallType.CALLBACK_UNSUCCESSFUL -> {
                    getString(R.string.call_details_unsuccessful_callback, dateString)
                }
                Call.CallType.CALLBACK_ABANDONED -> {
                    getString(R.string.call_details_abandoned_callback, dateString)
                }
                else -> {
                    getString(R.string.unknown_call)
                }
            }
        )

        callerDateTime.text = description

        // Passes an empty string when the name is null, so the placeholder still receives text.
        userAvatarPlaceHolder.setPlaceHolderFromText(call.caller_name ?: "", true)
        // The recording row shows only when a recording URL exists and call logs are not
        // restricted.
        layrecording.visibility = if (call.recording_url.isNullOrEmpty() ||
            hasRestrictedCallLogs
        ) View.GONE else View.VISIBLE

        // Each row forwards the call with its action constant to the listener; no action is taken
        // here.
        laycopyno.setOnClickListener { listener?.onCallAction(call, ACTION_TYPE_COPY_NUMBER) }

        laycaller.setOnClickListener { listener?.onCallAction(call, ACTION_TYPE_CALL) }

        layviewdetails.setOnClickListener { listener?.onCallAction(call, ACTION_TYPE_DETAILS) }

        lay_add_to_contact.setOnClickListener { listener?.onCallAction(call, ACTION_TYPE_ADD_TO_CONTACTS) }
        laynotes.setOnClickListener { listener?.onCallAction(recentCall, ACTION_TYPE_NOTES) }
        // Shows the loading state first; subscribeToConnectionState clears it when a playback
        // state for this call arrives.
        layrecording.setOnClickListener {
            pivCalldetailsPlayPauseRecording.setLoading(true)
            togglePlayback()
        }
        laynotes.setOnClickListener { listener?.onCallAction(recentCall, ACTION_TYPE_NOTES) }

        // Only a change to checked starts togglePlayback, while isRecordingPrepared is reset on
        // every change.
        pivCalldetailsPlayPauseRecording.setOnCheckedChangeListener { isChecked ->
            if (isChecked) {
                togglePlayback()
            }
            isRecordingPrepared = false
        }

        // The add-to-contact row shows only when the name is not set, the name equals the number,
        // the factory flag does not hide it and the contact menu is enabled; any one failing
        // condition hides it.
        if (recentCall.name_set == true ||
            recentCall.caller_name != recentCall.caller_number ||
            hideAddToContact || !contactMenuEnabled
        ) {
            lay_add_to_contact.visibility = View.GONE
        } else {
            lay_add_to_contact.visibility = View.VISIBLE
        }

        sbCalldetails.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Seeks only when the user releases the thumb. Progress uses the same units as max,
            // which the update stream sets from the recording duration, and is sent as
            // milliseconds.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progressMillis = seekBar?.progress ?: 0

                recentCall.recording_url?.let {
                    isRecordingPrepared = true
                }
                // The subject travels with the command, and any observable emitted into it becomes
                // the seek bar's source through switchOnNext.
                callRecordingConnectionManager.sendCommand(
                    PlayerCommand.SeekCommand(recordingStateSubject, progressMillis.toLong())
                )
            }
        })
        // onResume calls this again, and each call adds one more subscription to
        // compositeDisposable; all of them last until onDestroyView clears them.
        subscribeToConnectionState()
        // switchOnNext drops the previous inner stream whenever a new one arrives. The filter
        // discards updates while a different call's recording is the current media.
        val seekBarUpdates = Observable.switchOnNext(recordingStateSubject).filter { isCurrentCallRecording() }
        // Updates are applied on the UI scheduler. Long duration and progress are narrowed to Int
        // for the SeekBar, and completion of the stream shows the stopped icon.
        val disposable = seekBarUpdates.observeOn(schedulerProvider.ui()).subscribeBy(
            onComplete = {
                updatePlayPauseIcon(false)
            },
            onNext = { data: CallRecordingConnectionManager.SeekBarData ->
                sbCalldetails.max = data.duration.toInt()
                sbCalldetails.progress = data.progress.toInt()
                updatePlayPauseIcon(data.isPlaying)
            }
        )

        compositeDisposable.add(disposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_bottom_sheet_call_details, container, false)
    }

//region Utils

    fun updatePlayPauseIcon(isPlaying: Boolean) {
        // Only the true argument of setPlaying or setStopped is passed; the false path uses
        // setStopped rather than setPlaying(false).
        pivCalldetailsPlayPauseRecording.apply {
            if (isPlaying) setPlaying(true) else setStopped(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() leaves the container usable, so a recreated view can add
        // new subscriptions to it.
        compositeDisposable.clear()
    }

    /**
     * Acts only when disconnected and the sheet's view is visible; it shows a custom toast and
     * then dismisses the sheet.
     */
    fun showNetworkNotConnectedToast(isConnected: Boolean) {
        if (!isConnected) {
            if (view?.visibility == View.VISIBLE) {
                val context = requireContext()
                val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                toast.view = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout, null)
                val toastView = toast.view
                if (toastView != null) {
                    // Fills in the message only if the inflated custom view was set on the toast.
                    toastView.findViewById<AppCompatTextView>(R.id.toastMessage)
                        .setText(R.string.network_not_connected_card_message)
                }
                // Offset the toast 174dp from the bottom edge
                toast.setGravity(
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                    0,
                    (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 174f).toInt()
                )
                // The y offset converts 174dp to pixels as densityDpi / 160 * 174; at 480 dpi that
                // is 3 * 174 = 522 px above the bottom edge.
                toast.show()
                dismiss()
            }
        }
    }

    /**
     * Decides whether the shared player's current item is this sheet's call, by media id against
     * callId.
     */
    fun isCurrentCallRecording(): Boolean {
        return callRecordingConnectionManager.currentlyPlayingMediaId == callId
    }

    private fun playRecording(url: String) {
        // Strips every "/crm/phone" segment, so ".../crm/phone/recordings/1" becomes
        // ".../recordings/1", before the URL is used both as the Uri and as metadata.
        val finalUrl = url.replace("/crm/phone", "")
        val uri = Uri.parse(finalUrl)

        val bundle = MediaMetadataCompat.Builder().apply {
            // callId as the media id is what later lets isCurrentCallRecording recognize this
            // recording as the current one.
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, callId)
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, finalUrl)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, requireActivity().getString(R.string.call_with_caller_name, recentCall.caller_name))
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM, requireActivity().getString(R.string.freshcaller_recordings))
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, recentCall.caller_number)

            // drawToBitmap throws IllegalStateException if the avatar has not been laid out yet;
            // in that case the error is logged and the metadata is sent without artwork.
            try {
                val bitmap = userAvatarPlaceHolder.drawToBitmap()
                putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
            } catch (e: IllegalStateException) {
                Timber.e(e, "View needs to be laid out before calling drawToBitmap()")
            }
        }.build().bundle
        val command = PlayerCommand.PlayCommand(uri, bundle)
        // Pushes the command straight onto the manager's playerCommands stream, unlike the seek
        // and stop paths, which use sendCommand.
        callRecordingConnectionManager.playerCommands.onNext(command)
    }

    /**
     * Does nothing when the call has no recording URL or it is empty. When another recording or
     * none is current, it always plays this one; otherwise it reads the controller state, and a
     * missing controller or state counts as STATE_STOPPED, so playback starts.
     */
    fun togglePlayback() {
        recentCall.recording_url?.let { url ->
            if (!url.isNullOrEmpty()) {
                val isRecordingPlaying = isCurrentCallRecording()
                if (isRecordingPlaying) {
                    val playbackState = callRecordingConnectionManager.mediaController?.playbackState?.state
                        ?: PlaybackStateCompat.STATE_STOPPED
                    // STATE_NONE through STATE_PAUSED are the constants 0 to 2, so stopped and
                    // paused both lead to play. Only STATE_PLAYING (3) leads to pause, and other
                    // states such as buffering are only logged.
                    when (playbackState) {
                        in PlaybackStateCompat.STATE_NONE..PlaybackStateCompat.STATE_PAUSED -> {
                            Timber.d("Issuing play command")
                            playRecording(url)
                        }
                        PlaybackStateCompat.STATE_PLAYING -> {
                            Timber.d("Issuing pause command")
                            callRecordingConnectionManager.playerCommands.onNext(PlayerCommand.PauseCommand)
                        }
                        else -> {
                            Timber.d("Unhandled state for checked change")
                        }
                    }
                } else {
                    playRecording(url)
                }
                // The loading indicator is set for every non-empty URL, including the
                // unhandled-state branch; only a later playback state for this call clears it.
                pivCalldetailsPlayPauseRecording.setLoading(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        subscribeToConnectionState()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback only when the fragment is being removed, for example when it is
        // dismissed, and this call is the current media; going to the background leaves it
        // playing.
        if (isRemoving && isCurrentCallRecording()) {
            callRecordingConnectionManager.sendCommand(PlayerCommand.StopCommand)
        }
    }

    /**
     * Every playback state emitted for this call clears the loading indicator, whatever the state.
     * Errors go to RxJava's missing-error handler and are reported through RxJavaPlugins.
     */
    private fun subscribeToConnectionState() {
        val playbackStates = callRecordingConnectionManager.playBackStateStream
            .filter { isCurrentCallRecording() }

        val disposable = playbackStates.observeOn(schedulerProvider.ui()).subscribe(
            { pivCalldetailsPlayPauseRecording.setLoading(false) },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        compositeDisposable.add(disposable)
    }
//endregion
}
