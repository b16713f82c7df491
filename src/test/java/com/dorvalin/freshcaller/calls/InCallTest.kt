/*
 * Drives an outgoing call's screen end to end under Robolectric. Each test calls connectedCall,
 * which opens home, sends an ACTION_CALL intent to CallIntentHandlerActivity, catches the
 * CallActivity start that follows and waits until the leg is connected and the hold button is
 * enabled. The tests then tap controls and poll the backend's call record, the leg's shadow, the
 * AudioManager or the views until the expected state appears. tap, press and network pump the main
 * looper after they act, so that posted work has run before any check. The home field is set by
 * connectedCall and read later by the notes test; seedBack clears the backend.seed property after
 * every test.
 */
package com.dorvalin.freshcaller.calls

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.intenthandler.CallIntentHandlerActivity
import com.dorvalin.freshcaller.dialpad.incall.DialpadInCallFragment
import com.dorvalin.freshcaller.dialpad.views.DialPadKeyButton
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import com.dorvalin.freshcaller.backend.model.Call as BackendCall
import com.twilio.voice.Call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import standin.backend.Backend
import standin.backend.BackendServer
import unnamed.NotesFragment
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice

/** The call screen's controls on a call placed from the app's start, through the voice and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class InCallTest {

    /**
     * Each control is checked on both sides: the backend's record (muted, call type, digits)
     * against the local leg or AudioManager and the button's selected state. Mute and hold are
     * each toggled twice, so both directions are proved.
     */
    @Test
    fun muteSpeakerHoldAndKeypadReachTheCallAndEndEndsIt() {
        val (callScreen, leg) = connectedCall("tel:+15125550177")
        // The leg's shadow carries the callId that the backend's record is looked up by, and the
        // DTMF digits sent on the leg.
        val voice = Shadow.extract<ShadowCall>(leg)
        // The waits below poll this same object without fetching it again, so they rely on it
        // reflecting the backend's later changes.
        val record = Backend.use { it.callRecord(voice.callId!!) }
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        tap(callScreen, R.id.callActionsMuteButton)
        waitFor("the call muted") { record.takeIf { it.muted } }
        assertTrue(leg.isMuted)
        assertTrue(callScreen.findViewById<View>(R.id.callActionsMuteButton).isSelected)

        tap(callScreen, R.id.callActionsSpeakerButton)
        // Speakerphone has no backend side; only the AudioManager and the button are checked.
        waitFor("the speaker on") { audio.takeIf { it.isSpeakerphoneOn } }
        assertTrue(callScreen.findViewById<View>(R.id.callActionsSpeakerButton).isSelected)

        tap(callScreen, R.id.callActionsHoldButton)
        // Hold shows on the backend as a change of call type, OUTGOING_IN_PROGRESS to
        // OUTGOING_ON_HOLD and back.
        waitFor("the call on hold") { record.takeIf { it.type == BackendCall.CallType.OUTGOING_ON_HOLD } }
        assertTrue(callScreen.findViewById<View>(R.id.callActionsHoldButton).isSelected)
        tap(callScreen, R.id.callActionsHoldButton)
        waitFor("the call back in progress") { record.takeIf { it.type == BackendCall.CallType.OUTGOING_IN_PROGRESS } }
        assertFalse(callScreen.findViewById<View>(R.id.callActionsHoldButton).isSelected)

        tap(callScreen, R.id.callActionsMuteButton)
        waitFor("the call unmuted") { record.takeIf { !it.muted } }
        assertFalse(leg.isMuted)

        tap(callScreen, R.id.callActionsKeyPadButton)
        val keypad = waitFor("the in-call keypad") {
            // Searches the activity's fragments and one level of their children, taking the first
            // keypad whose view is shown; a keypad nested deeper would not be found.
            callScreen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<DialpadInCallFragment>().firstOrNull { it.view?.isShown == true }
        }
        "12#".forEach { press(keypad.requireView(), it) }
        // Each press sends one digit, so '1', '2', '#' must add up to "12#" in the record, on the
        // leg and in the pad's display.
        waitFor("the digits sent") { record.takeIf { it.digits == "12#" } }
        assertEquals("12#", voice.digits)
        assertEquals("12#", keypad.requireView().findViewById<TextView>(R.id.digits).text.toString())
        // Hiding the keypad brings the call's buttons back, with no notes warning.
        tap(callScreen, R.id.hideKeypadtext)
        // Waiting on the mute button being shown is how the test knows the action buttons replaced
        // the keypad.
        waitFor("the keypad hidden") { callScreen.findViewById<View>(R.id.callActionsMuteButton).takeIf { it.isShown } }
        assertFalse(callScreen.findViewById<View>(R.id.dialpadVisibleGroup).isShown)
        assertFalse(callScreen.findViewById<View>(R.id.notesErrorLayout).isShown)

        // The number records every call: the screen offers no record button.
        assertFalse(callScreen.findViewById<View>(R.id.callRecordLayout).isShown)

        tap(callScreen, R.id.callEndFab)
        // The record's type is read only after the leg reports DISCONNECTED, once the end has gone
        // through.
        waitFor("the call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }
        assertEquals(BackendCall.CallType.OUTGOING_COMPLETED, record.type)
    }

    @Test
    fun notesTypedDuringTheCallAreSavedAndReadBackOnTheNotesScreenAndInTheCallLogs() {
        val (callScreen, leg) = connectedCall("tel:+15125550177")
        val record = Backend.use { it.callRecord(Shadow.extract<ShadowCall>(leg).callId!!) }

        tap(callScreen, R.id.callActionsCreateNoteButton)
        // notesScreen can find the fragment while it is hidden, so the wait also requires it to be
        // visible.
        var notes = waitFor("the notes screen") { notesScreen(callScreen)?.takeIf { it.view?.visibility == View.VISIBLE } }
        notes.requireView().findViewById<EditText>(R.id.etNotes).setText("Wants a callback on Monday")
        notes.requireView().findViewById<View>(R.id.tvNotesDone).performClick()
        waitFor("the notes saved") { record.takeIf { it.notes == "Wants a callback on Monday" } }
        // If the fragment were removed, notesScreen would give null and this wait would never
        // finish; the closed screen must stay attached but hidden.
        waitFor("the notes screen closed") { notesScreen(callScreen)?.takeIf { it.view?.visibility != View.VISIBLE } }

        tap(callScreen, R.id.callActionsCreateNoteButton)
        notes = waitFor("the notes screen again") { notesScreen(callScreen)?.takeIf { it.view?.visibility == View.VISIBLE } }
        assertEquals("Wants a callback on Monday", notes.requireView().findViewById<EditText>(R.id.etNotes).text.toString())
        // Reopening shows the saved text, and the title switches to its edit form.
        assertEquals("Edit note", notes.requireView().findViewById<TextView>(R.id.toolbar_title_notes).text.toString())
        // A second save in the same call reaches the backend too (typed at a user's pace: Done takes one tap a half second).
        Thread.sleep(500)
        notes.requireView().findViewById<EditText>(R.id.etNotes).setText("Card lost; send a new one")
        notes.requireView().findViewById<View>(R.id.tvNotesDone).performClick()
        waitFor("the second notes saved") { record.takeIf { it.notes == "Card lost; send a new one" } }
        waitFor("the notes screen closed again") { notesScreen(callScreen)?.takeIf { it.view?.visibility != View.VISIBLE } }

        // After the call, the call's details in my calls show its notes.
        tap(callScreen, R.id.callEndFab)
        waitFor("the call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }
        // Uses the home activity that connectedCall left in the field, since the call screen was
        // built as a separate activity.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.myCallsMenuId
        // Matched by simple class name, since the fragment's class is not imported here.
        val myCalls = waitFor("my calls") { fragments(home).firstOrNull { it.javaClass.simpleName == "MyCallsFragment" }?.view }
        // The list is pulled down to show the call.
        val pull = myCalls.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for more than two rows, then opens the first, which the test takes to be this
        // call.
        val list = waitFor("the call in my calls") { myCalls.findViewById<RecyclerView>(R.id.callRecyclerView).takeIf { it.childCount > 2 } }
        list.getChildAt(0).findViewById<View>(R.id.callsListItemContainer).performClick()
        val sheet = waitFor("the call's details") { fragments(home).firstOrNull { it.javaClass.simpleName == "CallDetailsBottomSheet" }?.view }
        assertTrue(sheet.findViewById<View>(R.id.laynotes).isShown)
        assertEquals("Card lost; send a new one", sheet.findViewById<TextView>(R.id.txt_callerviewnotes).text.toString())
    }

    @Test
    fun theNotesTellWhenTheNetworkDropsAndWhyANoteWasNotSaved() {
        val (callScreen, leg) = connectedCall("tel:+15125550177")
        val record = Backend.use { it.callRecord(Shadow.extract<ShadowCall>(leg).callId!!) }
        // The network is set connected first, so the drop below is a change the notes screen can
        // react to.
        network(connected = true)
        tap(callScreen, R.id.callActionsCreateNoteButton)
        val notes = waitFor("the notes screen") { notesScreen(callScreen)?.takeIf { it.view?.visibility == View.VISIBLE } }
        assertEquals(null, toast())

        // The network drops while the notes are open.
        network(connected = false)
        // network() resets the recorded toasts before it broadcasts, so this toast comes from the
        // drop alone.
        assertEquals("You are offline. Check your internet connection.", toast())
        // Restored before the save, so that the failure comes only from the expired session.
        network(connected = true)

        // The backend refuses the save: the notes say so.
        Backend.use { it.expireSession() }
        notes.requireView().findViewById<EditText>(R.id.etNotes).setText("Wants a callback on Monday")
        notes.requireView().findViewById<View>(R.id.tvNotesDone).performClick()
        val error = waitFor("the save error") { notes.requireView().findViewById<TextView>(R.id.notesErrorTextView).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Could not save the note. Please try again.", error.text.toString())
        // A refused save leaves the record's notes null, as they were.
        assertEquals(null, record.notes)
    }

    @Test
    fun recordingStartsPausesAndResumesOnANumberThatRecordsOnRequest() {
        // The seed edits the backend's starting data before the call; here the first number's
        // record_type makes recording manual, which brings out the record button hidden in the
        // first test.
        seed { it.getJSONArray("numbers").getJSONObject(0).put("record_type", "RECORD_MANUAL") }
        val (callScreen, leg) = connectedCall("tel:+15125550177")
        val record = Backend.use { it.callRecord(Shadow.extract<ShadowCall>(leg).callId!!) }
        val status = { callScreen.findViewById<TextView>(R.id.tvCallRecordingStatus).text.toString() }
        waitFor("the record button") { callScreen.findViewById<View>(R.id.callRecordLayout).takeIf { it.isShown } }
        // Before any tap, the status reads "Record".
        assertEquals("Record", status())

        tap(callScreen, R.id.callRecordLayout)
        // Each tap moves the backend's recording state ON, PAUSED, ON, and the status label
        // follows with "Pause recording", "Resume recording", "Pause recording".
        waitFor("the recording on") { record.takeIf { it.recording == BackendServer.Recording.ON } }
        waitFor("the pause offered") { status().takeIf { it == "Pause recording" } }
        tap(callScreen, R.id.callRecordLayout)
        waitFor("the recording paused") { record.takeIf { it.recording == BackendServer.Recording.PAUSED } }
        waitFor("the resume offered") { status().takeIf { it == "Resume recording" } }
        tap(callScreen, R.id.callRecordLayout)
        waitFor("the recording resumed") { record.takeIf { it.recording == BackendServer.Recording.ON } }
        waitFor("the pause offered again") { status().takeIf { it == "Pause recording" } }
    }

    @Test
    fun withoutThePauseFeatureARecordingOnlyShowsThatItRecords() {
        seed {
            it.getJSONArray("numbers").getJSONObject(0).put("record_type", "RECORD_MANUAL")
            // The account's features are replaced with a list of only call_parking and
            // call_recording, so there is no pause.
            it.getJSONObject("account").put("features", JSONArray(listOf("call_parking", "call_recording")))
        }
        val (callScreen, leg) = connectedCall("tel:+15125550177")
        val record = Backend.use { it.callRecord(Shadow.extract<ShadowCall>(leg).callId!!) }
        val status = { callScreen.findViewById<TextView>(R.id.tvCallRecordingStatus).text.toString() }
        waitFor("the record button") { callScreen.findViewById<View>(R.id.callRecordLayout).takeIf { it.isShown } }
        tap(callScreen, R.id.callRecordLayout)
        waitFor("the recording on") { record.takeIf { it.recording == BackendServer.Recording.ON } }
        waitFor("the recording shown") { status().takeIf { it == "Recording" } }
        // A tap while recording asks nothing of the backend.
        tap(callScreen, R.id.callRecordLayout)
        // The sleep and idle give any request from the second tap time to land before the record
        // and label are checked unchanged.
        Thread.sleep(300)
        idle()
        assertEquals(BackendServer.Recording.ON, record.recording)
        assertEquals("Recording", status())
    }

    @org.junit.After fun seedBack() = System.clearProperty("backend.seed").let { }

    /** The device's network as the system reports it to the screens that listen for it. */
    @Suppress("DEPRECATION")
    private fun network(connected: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Both the plain and the detailed state are set, to CONNECTED or DISCONNECTED together, on
        // a Wi-Fi network info made active on the shadow ConnectivityManager.
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
        ShadowToast.reset()
        // Receivers registered for CONNECTIVITY_ACTION run on the idle below and read the new
        // active network.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        // Recurses only into added fragments; the parents themselves are kept whether added or
        // not, hence the filter below.
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { if (it.isAdded) all(it.childFragmentManager.fragments) else emptyList() }
        return all(activity.supportFragmentManager.fragments).filter { it.isAdded }
    }

    /**
     * Looks one level into child fragments only, like the keypad search above.
     */
    private fun notesScreen(callScreen: FragmentActivity): NotesFragment? =
        callScreen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<NotesFragment>().firstOrNull()

    // -- the app, from its start with the session a login left --

    private lateinit var home: FragmentActivity

    private fun connectedCall(uri: String): Pair<FragmentActivity, Call> {
        home = home()
        // setup runs create, start and resume; the handler's only visible effect is the activity
        // start caught below.
        Robolectric.buildActivity(CallIntentHandlerActivity::class.java, Intent(Intent.ACTION_CALL, Uri.parse(uri))).setup()
        idle()
        val app = RuntimeEnvironment.getApplication()
        // Drains the started-activity queue until it reaches CallActivity; starts queued before it
        // are consumed and lost.
        val intent = waitFor("the call screen") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == CallActivity::class.java.name } }
        // Robolectric records a start without launching it, so the call screen is built here from
        // the caught intent.
        val callScreen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get().also { idle() }
        // The newest leg is taken, which is the one this call placed.
        val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        // An enabled, shown hold button is the test's sign that the call's controls are ready.
        waitFor("the call's controls") { callScreen.findViewById<View>(R.id.callActionsHoldButton)?.takeIf { it.isShown && it.isEnabled } }
        return callScreen to leg
    }

    /** A tap, then a moment as a user's next tap takes: the screen shows what the tap's work sent back. */
    private fun tap(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        // Ten rounds of idle and a 10 ms sleep, about 100 ms, let background work post its results
        // to the main looper between idles.
        repeat(10) { idle(); Thread.sleep(10) }
    }

    /** A tap on a key of a dial pad: pressed, then released. */
    private fun press(pad: View, key: Char) {
        val ids = mapOf('0' to R.id.zero, '1' to R.id.one, '2' to R.id.two, '3' to R.id.three, '4' to R.id.four,
            '5' to R.id.five, '6' to R.id.six, '7' to R.id.seven, '8' to R.id.eight, '9' to R.id.nine,
            '*' to R.id.star, '#' to R.id.pound)
        // getValue throws for any character outside the twelve keys.
        val button = pad.findViewById<DialPadKeyButton>(ids.getValue(key))
        // The key is driven through its pressed state, set then cleared, not through performClick.
        button.isPressed = true
        button.isPressed = false
        idle()
    }
}
