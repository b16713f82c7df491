/*
 * Shows one call's summary for the call id in the fragment's arguments, loaded through the shared
 * view model. onViewCreated first wires the back button, the related-calls list and the seek bar,
 * then attaches the observers, and only then starts the load, so the first state already reaches
 * them. Each summary that arrives is bound by bind, whose play button leads to togglePlayback and
 * whose add-to-contact link leads to addToContact. A separate subscription to the activity's
 * recording manager drives the play icon and seek bar, but only while this call's recording is the
 * one the manager is playing.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CallSummary
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager.PlayerIntent.PlayerCommand
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.views.PlaybackIconView
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import timber.log.Timber

/**
 * The summary of one call, opened over the home screen: the caller, when and how long, the
 * notes, the recording with its seek bar, and the calls related to it (transfers, callbacks).
 */
class CallSummaryFragment : BaseFragment() {

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Created on first use and scoped to this fragment, so viewModelFactory must already be
     * injected by then; the same instance outlives re-creation of the view.
     */
    internal val viewModel: CallDetailsLoader by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CallDetailsLoader::class.java)
    }

    /**
     * Read once, on first use, from the arguments that instance puts there; a fragment made any
     * other way throws when the id is first needed.
     */
    private val callId: String by lazy {
        requireArguments().getString(KEY_CALL_ID) ?: throw IllegalStateException("No call id for the call summary")
    }

    /**
     * True while the seek bar is dragged, so playback updates leave it alone.
     */
    var pendingRestore = false

    /**
     * Adding the caller to the contacts needs the network.
     */
    var addToContactEnabled = true

    /**
     * The details sheet of a related call, while it shows.
     */
    var relatedCallsFragment: CallDetailsBottomSheet? = null

    /**
     * When true, bind hides the recording row even if the summary has a recording URL.
     */
    val hasRestrictedCallLogs: Boolean
        get() = !viewModel.showRecording

    private var relatedCallsAdapter: RelatedCallAdapter? = null

    override fun getLayoutRes(): Int = R.layout.fragment_call_summary

    /**
     * The hosting activity must implement
     * CallDetailsBottomSheet.CallDetailsBottomSheetInitializer, or this cast throws.
     */
    fun getCallRecordingConnectionManager(): CallRecordingConnectionManager =
        (requireActivity() as CallDetailsBottomSheet.CallDetailsBottomSheetInitializer).recordingManager

    /**
     * togglePlayback sets the media id to callId, so a match here means the player's current media
     * is this call's recording.
     */
    fun isRecordingCurrent(): Boolean = getCallRecordingConnectionManager().currentlyPlayingMediaId == callId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ivCallSummaryBack).setOnClickListener { activity?.onBackPressed() }

        // Created once per view and refilled on each bind.
        relatedCallsAdapter = RelatedCallAdapter(requireContext(), viewModel.showRecording, CallDetailsHandler2(this))
        view.findViewById<ListView>(R.id.lvRelatedCalls).adapter = relatedCallsAdapter

        CallSummarySeekBarInitializer(this).invoke()
        view.findViewById<SeekBar>(R.id.sbCallSummary).setOnSeekBarChangeListener(SummarySeekListener(this))

        // The spinner shows only for Loading and the error text only for Failure; any state that
        // carries data is bound, whatever its kind.
        viewModel.callSummaryState.observeWith(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.pbCallSummary).visibility =
                if (state is Resource.Loading) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.tvCallSummaryError).visibility =
                if (state is Resource.Failure) View.VISIBLE else View.GONE
            state.dataOrNull?.let { bind(view, it) }
        }
        viewModel.networkStatus.observeWith(viewLifecycleOwner, ConnectedStateListener(this))

        val manager = getCallRecordingConnectionManager()
        // States for other recordings are dropped. switchMap follows the newest state's progress
        // stream and pairs each progress value with that state's status. Results are delivered on
        // the UI scheduler, and the subscription is added to disposables.
        disposables.add(manager.playBackStateStream
            .filter { isRecordingCurrent() }
            .switchMap { state -> state.progress.map { data -> state.playbackStatus to data } }
            .observeOn(schedulerProvider.ui())
            .subscribe({ (status, data) ->
                view.findViewById<PlaybackIconView>(R.id.pivCallSummaryPlayPause).apply {
                    // Ends the loading look that togglePlayback starts.
                    setLoading(false)
                    // Any status other than Playing, for example paused, shows the stopped icon.
                    if (status == CallRecordingConnectionManager.PlaybackStatus.Playing) setPlaying(true) else setStopped(true)
                }
                if (!pendingRestore) {
                    view.findViewById<SeekBar>(R.id.sbCallSummary).apply {
                        // Max is set before progress because the bar clamps progress to its
                        // current max: with an old max of 100, a progress of 250 would be cut to
                        // 100 if set first.
                        max = data.max
                        progress = data.progress
                    }
                }
            }, Functions.ON_ERROR_MISSING))

        viewModel.loadCallSummary(callId)
    }

    private fun bind(view: View, summary: CallSummary) {
        view.findViewById<TextView>(R.id.tvCallSummaryName).text = summary.Caller_name ?: getString(R.string.name_unknown)
        view.findViewById<TextView>(R.id.tvCallSummaryNumber).text = summary.Caller_number ?: getString(R.string.number_unknown)
        view.findViewById<TextView>(R.id.tvCallSummaryCompany).text = summary.Caller_company.orEmpty()
        view.findViewById<TextView>(R.id.tvCallSummaryTime).text =
            DateUtils2.callTimeText(summary.call_time, true) ?: getString(R.string.time_unknown)
        view.findViewById<TextView>(R.id.tvCallSummaryNotes).text = summary.notes.orEmpty()

        val recording = summary.recording_url
        // The row is hidden when the URL is null or empty, or when call logs are restricted.
        view.findViewById<View>(R.id.llCallSummaryRecording).visibility =
            if (recording.isNullOrEmpty() || hasRestrictedCallLogs) View.GONE else View.VISIBLE
        view.findViewById<PlaybackIconView>(R.id.pivCallSummaryPlayPause).setOnClickListener {
            // The check is repeated because the listener is set even when the row is hidden.
            if (!recording.isNullOrEmpty()) togglePlayback(summary, recording)
        }

        // Contacts are added only for callers that are not contacts yet, and only here when the
        // contacts are edited in this app.
        view.findViewById<View>(R.id.tvCallSummaryAddToContact).apply {
            // A null name_set counts as not set, so the link shows unless contacts are edited
            // elsewhere.
            visibility = if (summary.name_set == true || viewModel.hideContactMenu) View.GONE else View.VISIBLE
            setOnClickListener { addToContact(summary) }
        }

        relatedCallsAdapter?.apply {
            // Cleared first so that binding again does not append duplicates.
            clear()
            addAll(summary.relatedCalls)
        }
    }

    private fun togglePlayback(summary: CallSummary, url: String) {
        val manager = getCallRecordingConnectionManager()
        // Pause only when this call is both current and playing; otherwise it plays, even if
        // another recording was current.
        val playing = isRecordingCurrent() &&
            manager.mediaController?.playbackState?.state == android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
        if (playing) {
            manager.playerCommands.onNext(PlayerCommand.PauseCommand)
            return
        }
        // Removes every "/crm/phone" in the URL, so "x/crm/phone/y" becomes "x/y"; the same URL is
        // used for the URI and the metadata.
        val finalUrl = url.replace("/crm/phone", "")
        // The media id is callId, which isRecordingCurrent compares against later.
        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, callId)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, finalUrl)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getString(R.string.call_with_caller_name, summary.Caller_name))
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getString(R.string.freshcaller_recordings))
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, summary.Caller_number)
            .build()
        requireView().findViewById<PlaybackIconView>(R.id.pivCallSummaryPlayPause).setLoading(true)
        manager.playerCommands.onNext(PlayerCommand.PlayCommand(Uri.parse(finalUrl), metadata.bundle))
    }

    private fun addToContact(summary: CallSummary) {
        if (addToContactEnabled) {
            eventBus.post(AddToContactEvent(summary.Caller_number))
        } else {
            val context = requireContext()
            // The toast starts with empty text. Its message is set on the inflated layout's text
            // view, but only when the inflation returns a view.
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            ToastViews.inflate(context, R.layout.toast_custom_layout, null, toast)
                ?.findViewById<AppCompatTextView>(R.id.toastMessage)
                ?.setText(R.string.network_not_connected_card_message)
            // Converts 174 dp to pixels by densityDpi / 160: at 480 dpi that is 3 × 174 = 522 px,
            // and at 420 dpi it is 456.75, truncated to 456.
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 174).toInt())
            toast.show()
            Timber.d("Add to contact needs the network")
        }
    }

    companion object {
        const val TAG = "CallSummaryFragment"
        private const val KEY_CALL_ID = "call_summary_key_call_id"

        /**
         * The only way callId reaches the arguments that the lazy property reads.
         */
        fun instance(callId: String) = CallSummaryFragment().apply {
            arguments = Bundle().apply { putString(KEY_CALL_ID, callId) }
        }
    }
}
