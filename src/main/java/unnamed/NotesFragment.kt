/*
 * Shows a call's notes in one of two modes, chosen by the FOR_SCREEN argument. In EDIT_NOTES the
 * text is editable and saved to a local store keyed by noteId and, when callId is set, to the call
 * repository. In VIEW_NOTES it is read-only and filled from a parcelled UiData. Saving goes
 * through saveNotesIfEditing, reached from the done button and from back. The view model's
 * saveNotesResult then drives the progress view, and progressState emits 0 to tell the host to
 * close the notes. A connectivity receiver, registered in onViewCreated and unregistered in
 * onDestroyView, keeps connected up to date and toasts on loss while the view is visible.
 */
package unnamed

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.observe
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.util.network.ConnectivityReceiver
import com.heapanalytics.android.internal.HeapInternal
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import android.os.Parcel
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

class NotesFragment : BaseFragment3(), ConnectivityReceiver.Listener {

    @javax.inject.Inject
    lateinit var noteStore: RemoteLookup
    /**
     * As a BehaviorSubject it replays the latest save state to each new subscriber; the done
     * button feeds it.
     */
    val uiStates: Subject<NotesViewModel2.SaveNotesState> = BehaviorSubject.create()
    /**
     * Emits 0 whenever notes are saved or closed; being a BehaviorSubject, a late subscriber
     * receives the last 0 at once.
     */
    private val progressState: Subject<Int> = BehaviorSubject.create()
    private val progressStates: Observable<Int> = progressState
    /**
     * Built on first access with mode taken from FOR_SCREEN, defaulting to VIEW_NOTES; arguments
     * must be set by then or the !! throws.
     */
    val viewModel: NotesViewModel2  by lazy {
        val notesViewModel = ViewModelProviders.of(this, viewModelFactory)[NotesViewModel2::class.java]
        notesViewModel.mode = arguments!!.getString("FOR_SCREEN", "VIEW_NOTES")
        notesViewModel
    }

    /**
     * Key of the local copy of the note; while null, onResume reads nothing and saving skips the
     * local store.
     */
    var noteId: String? = null
    /**
     * Read from the live EditText on every access, so it needs the view to exist.
     */
    private val notesText: String get() {
        return (etNotes.text).toString().trim()
    }
    /**
     * Set to false once a save result reports the notes saved; while false, saveNotesIfEditing
     * does nothing and returns false.
     */
    var canSave = true

    /** Whether the call screen shows the notes panel; it starts closed. */
    var isNotesVisible = false

    /** The device's connectivity as last reported to this screen. */
    val isNetworkConnected: Boolean get() = connected

    /** Shows a note read back from the store in the notes field. */
    fun displayNote(note: String) = setNotesText(note)

    /** 0 each time the notes are saved: the call screen closes the notes then. */
    val noteActions: Observable<Int> get() = progressStates

    /** The save states of the notes. */
    val noteEvents: Observable<NotesViewModel2.SaveNotesState> get() = uiStates

    /** Back on the notes screen saves notes being edited and closes the notes. */
    fun onBackPressed() {
        saveNotesIfEditing()
        progressState.onNext(0)
    }

    override val layoutRes: Int get() = R.layout.fragment_notes

    /**
     * Carries a note's contact name, time text and body into VIEW_NOTES mode. writeToParcel and
     * createFromParcel use the same field order, and a missing string is read back as empty.
     */
    data class UiData(val name: String, val time: String, val conversation: String): Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(time)
            parcel.writeString(conversation)
        }

        companion object CREATOR : Parcelable.Creator<UiData> {
            override fun createFromParcel(parcel: Parcel) =
                UiData(parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<UiData?> = arrayOfNulls(size)
        }
    }

    companion object {
        val TAG: String = NotesFragment::class.java.name

        /** The date argument of updateCurrentDate for a note written now. */
        const val CURRENT_DATE = "CURRENT_DATE"

        /**
         * Shows [date], or for CURRENT_DATE the current time in the device locale, for example "3:05 PM".
         */
        fun NotesFragment.updateCurrentDate(date : String) {
            val format = SimpleDateFormat("h:mm a", Locale.getDefault())
            val time = if (date == CURRENT_DATE) format.format(Date()) else date
            HeapInternal.suppress_android_widget_TextView_setText(view?.findViewById<TextView>(R.id.currentDateText), activity?.getString(R.string.time_note, time))
        }
    }

    private val connectivityReceiver = ConnectivityReceiver()
    private var connected: Boolean = false

    override fun onConnectivityChanged(isConnected: Boolean) {
        val view = view
        // A toast appears only on loss of connection while the view exists and is visible, but
        // connected is stored in every case. Its offset converts 72dp with densityDpi / 160: at
        // 480 dpi that is 3 × 72 = 216 pixels.
        if (!isConnected && view != null && view.visibility == View.VISIBLE) {
            val context = requireContext()
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            val connectionToastLayout = ToastUtils.inflateToastView(context, R.layout.toast_custom_layout, null, toast)
            connectionToastLayout?.run {
                HeapInternal.suppress_android_widget_TextView_setText(findViewById<AppCompatTextView>(R.id.toastMessage), R.string.network_not_connected_card_message)
            }
            // 72dp above the bottom edge
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (context.resources.displayMetrics.densityDpi.toFloat() / 160 * 72f).toInt())
            toast.show()
        }
        connected = isConnected
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerReceiver in onViewCreated. Unregistering a receiver that is not
        // registered throws, so the two calls must stay matched.
        activity?.unregisterReceiver(connectivityReceiver)

    }

    override fun onResume() {
        super.onResume()
        // Reads the local copy synchronously with blockingGet, on the main thread since this is
        // onResume; a null noteId or null result gives an empty string.
        val localNoteText = noteId?.let {
            noteStore.fetchStream(it)
                    .blockingGet()
                    .orEmpty()
        }.orEmpty()
        // The stored text replaces the field only in EDIT_NOTES mode and only when non-empty, so
        // an empty store leaves any typed text alone.
        if (localNoteText.isNotEmpty() && viewModel.mode == "EDIT_NOTES") {
            setNotesText(localNoteText)
        }
        // The listener is set on every resume; the receiver itself was registered once in
        // onViewCreated.
        connectivityReceiver.listener = this
    }

    private fun setNotesText(text: String) {
        HeapInternal.suppress_android_widget_TextView_setText(etNotes, text)
        // The toolbar title follows the text: the edit title for any text, the add title for none.
        if (text.isNotEmpty()) {
            HeapInternal.suppress_android_widget_TextView_setText(toolbar_title_notes, activity?.getString(R.string.edit_note))
        } else {
            HeapInternal.suppress_android_widget_TextView_setText(toolbar_title_notes, activity?.getString(R.string.add_note))
        }
    }

    fun setContactName(name: String) {
        val contactName = if (name.isEmpty()) requireContext().getString(R.string.contact_unknown) else name
        val title = SpannableString(requireContext().getString(R.string.notes_call_with_template, contactName))
        // The span runs from the contact name to the end of the title; for example, if the
        // template formats to "Notes: Ann", it covers indexes 7 to 10.
        val index = title.indexOf(contactName)
        title.setSpan(TypefaceSpan("sans-serif-medium"), index, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        HeapInternal.suppress_android_widget_TextView_setText(notesTitle, title)
    }

    /**
     * Because of the &&, nothing runs outside EDIT_NOTES mode. Inside that mode, the also block
     * acts only when canSave is true, and canSave itself becomes the result. The block writes the
     * trimmed text locally under noteId, sends it to the repository when callId is not blank, and
     * then emits 0.
     */
    override fun saveNotesIfEditing(): Boolean {
        return viewModel.mode == "EDIT_NOTES" && canSave.also {
            if (it) {
                val disposable = noteId?.let {
                    val observable = noteStore.fetchPair(it, notesText)
                    observable.subscribe()
                }
                if (disposable != null) {
                    compositeDisposable.add(disposable)
                } else {
                    Timber.e("Cannot save notes locally, with an empty noteId")
                }
                val notes = notesText
                Timber.d("Updating notes for call " + viewModel.callId)
                if (!viewModel.callId.isBlank()) {
                    // The saving state is posted first so the observer shows the progress view.
                    // The repository call runs on the io scheduler and reports back on the ui
                    // scheduler.
                    viewModel.saveNotesResult.postValue(NotesViewModel2.SaveNotesState(true, false))
                    val updateDisposable = viewModel.callRepository.updateNotes(viewModel.callId, notes)
                            .subscribeOn(viewModel.schedulerProvider.io())
                            .observeOn(viewModel.schedulerProvider.ui())
                            .doOnSuccess { viewModel.notesSaved = true }
                            .subscribeBy(onError = ErrorResetAction(viewModel), onSuccess = NotesUpdateHandler(viewModel))
                    viewModel.compositeDisposable.add(updateDisposable)
                }
                // Emitted as soon as the save starts, without waiting for the repository result.
                progressState.onNext(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // throttleFirst ignores further taps for 500 ms after an accepted one, so a double tap
        // saves once.
        compositeDisposable.add(tvNotesDone.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The save state is published before saving, so subscribers see it even when
                    // saveNotesIfEditing then does nothing.
                    uiStates.onNext(viewModel.getSaveState(notesText))
                    saveNotesIfEditing()
                }
        )

        view.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener(ToolbarBackClickListener(this@NotesFragment))
        HeapInternal.suppress_android_widget_TextView_setText(toolbar_title_notes, R.string.add_note)

        arguments?.let { args ->
            val screen = args.getString("FOR_SCREEN", "EDIT_NOTES")
            val UiData = args.getParcelable<UiData>("UI_DATA_KEY")
            if (screen == "EDIT_NOTES") {
                // INVISIBLE hides the panel but keeps its layout space until isNotesVisible is
                // true.
                view.visibility = if (isNotesVisible) View.VISIBLE else View.INVISIBLE
                updateCurrentDate(CURRENT_DATE)
            } else if (screen == "VIEW_NOTES") {
                // With no key listener the text can't be typed into, while selectable text can
                // still be copied.
                etNotes.keyListener = null
                etNotes.setTextIsSelectable(true)
                UiData?.run {
                    setContactName(name)
                    updateCurrentDate(time)
                    setNotesText(conversation)
                }
            }
        }

        // Registered once per created view, matching the unregister in onDestroyView.
        activity?.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        viewModel.saveNotesResult.observe(viewLifecycleOwner) {
            if (it != null) {
                NotesSaveResultHandler(this)(it)
                // isSaving shows the progress view. isNotesSaved hides it, marks the view model
                // saved and signals the host to close.
                if (it.isSaving) {
                    progressView.visibility = View.VISIBLE
                } else if (it.isNotesSaved) {
                    progressView.visibility = View.GONE
                    viewModel.notesSaved = true
                    // Once saved, saveNotesIfEditing returns false and does nothing more until
                    // the notes are opened again.
                    canSave = false
                    progressState.onNext(0)
                }
            }
        }
    }

    /**
     * Each of these looks the view up on every access through requireView, which throws before the
     * view is created or after it is destroyed.
     */
    private val etNotes: EditText get() = requireView().findViewById(R.id.etNotes)
    private val toolbar_title_notes: TextView get() = requireView().findViewById(R.id.toolbar_title_notes)
    private val notesTitle: TextView get() = requireView().findViewById(R.id.notesTitle)
    private val tvNotesDone: View get() = requireView().findViewById(R.id.tvNotesDone)
    private val progressView: View get() = requireView().findViewById(R.id.progressView)
}
