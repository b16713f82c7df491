/*
 * Drives outgoing calls from the app's start: each test stores a login, runs the splash screen
 * into HomeActivity, and then dials from the dial pad or sends call intents. Results are checked
 * in three places: the voice legs collected in ShadowVoice.calls, the backend's call record
 * fetched by the leg's callId, and the call, post-call and My calls screens. Some expectations
 * rest on data the backend already holds, such as the country of the last outgoing call and the
 * contact name for each number. home grants RECORD_AUDIO unless asked not to, and microphonePrompt
 * covers the call screen's own request for it.
 */
package com.dorvalin.freshcaller.calls

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.calls.intenthandler.CallIntentHandlerActivity
import com.dorvalin.freshcaller.dialpad.DialPadFragment
import com.dorvalin.freshcaller.dialpad.views.DialPadKeyButton
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.shadows.ShadowToast
import standin.backend.Backend
import unnamed.CountryCodePickerBottomSheet
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice

/** Outgoing calls from the app's start with a stored login, through the voice and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class OutgoingCallTest {

    @Test
    fun aCallFromTheDialPadRunsToItsEndAndShowsInMyCalls() {
        val home = home()
        // Setting selectedItemId switches to the keypad page the same way a tap on the bottom bar
        // would; the dial pad fragment is only looked for after this.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.keypadMenuId
        // The last outgoing call was to a US number: the dial pad starts with its code.
        val pad = waitFor("the dial pad on the last outgoing country") { dialPad(home)?.takeIf { digits(it) == "+1-" } }
        assertEquals("United States", pad.requireView().findViewById<TextView>(R.id.countryNameText).text.toString())
        "5125550177".forEach { press(pad, it) }
        // Worked example: the prefix "+1-" followed by the ten pressed digits reads
        // "+1-5125550177"; the dash exists only in the field.
        assertEquals("+1-5125550177", digits(pad))
        pad.requireView().findViewById<View>(R.id.fab).performClick()

        val callScreen = callScreen()
        // takeIf returns null until the newest leg is CONNECTED, so the wait goes on until the
        // call has connected.
        val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        val connect = Shadow.extract<ShadowCall>(leg)
        val params = connect.connectOptions!!.params
        // The field's "+1-5125550177" reaches the voice connect as "+15125550177", with the dash
        // dropped; the app adds callerId, agent and type next to it.
        assertEquals(listOf("+15125550177", "301", "101", "outgoing"), listOf(params["phone_number"], params["callerId"], params["agent"], params["type"]))
        // The voice leg's callId is the key of the backend's record. That record is not fetched
        // again later: its type is read again after the hang-up.
        val record = Backend.use { it.callRecord(connect.callId!!) }
        assertEquals("+15125550177", record.number)
        // The screen shows the contact the backend knows for the number, the number and the running timer.
        waitFor("the contact's name") { callScreen.text(R.id.userName).takeIf { it == "Peter Gibbons" } }
        assertEquals("+15125550177", callScreen.text(R.id.callOutgoingNumber))
        // Robolectric does not tell the views that the window is shown; the timer counts while it is.
        callScreen.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        // 3500 ms of main-looper time reads "00:03", so the timer shows whole elapsed seconds and
        // does not round up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertEquals("00:03", callScreen.text(R.id.callTimer))

        callScreen.findViewById<View>(R.id.callEndFab).performClick()
        // The End button has to disconnect the voice leg before the record's type can be checked
        // as completed.
        waitFor("the call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }
        assertEquals(BackendCall.CallType.OUTGOING_COMPLETED, record.type)
        // The call screen takes the post-call state: the post-call sheet.
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        waitFor("the post-call sheet") { callFragment.childFragmentManager.findFragmentByTag("POST_CALL_BOTTOM_SHEET")?.takeIf { it.isAdded } }

        // My calls lists the call first.
        val next = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The fragment is matched by its simple class name, and the wait ends only once the list
        // has laid out three rows.
        val list = waitFor("my calls") {
            next.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "MyCallsFragment" }?.view
                ?.findViewById<RecyclerView>(R.id.callRecyclerView)?.takeIf { it.childCount == 3 }
        }
        // The first row's first two texts are the contact name and the number, so the newest call
        // is listed at the top.
        assertEquals(listOf("Peter Gibbons", "+15125550177"), texts(list.getChildAt(0)).take(2))
    }

    @Test
    fun aPickedCountryPrefixesTheNumberAndTheNextStartOffersTheLastCalledCountry() {
        val home = home()
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.keypadMenuId
        val pad = waitFor("the dial pad") { dialPad(home)?.takeIf { digits(it) == "+1-" } }
        // The picker opens as a bottom sheet in the dial pad's child fragment manager, under
        // CountryCodePickerBottomSheet.TAG.
        pad.requireView().findViewById<View>(R.id.countryCodeClickArea).performClick()
        val picker = waitFor("the country picker") { pad.childFragmentManager.findFragmentByTag(CountryCodePickerBottomSheet.TAG)?.takeIf { it.view != null } }
        picker.requireView().findViewById<TextView>(R.id.searchCountry).text = "united k"
        // The search text is set directly, and idling runs the filtering it sets off before the
        // list is read.
        idle()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.countryList)
        // Exactly one country matches "united k"; itemCount counts the adapter's items, not the
        // laid-out rows.
        assertEquals(1, list.adapter!!.itemCount)
        waitFor("the country row") { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // Picking the row replaces the prefix "+1-" with "+44-" in the digits field.
        waitFor("the picked country's code") { digits(pad).takeIf { it == "+44-" } }
        assertEquals("United Kingdom", pad.requireView().findViewById<TextView>(R.id.countryNameText).text.toString())
        "2071838750".forEach { press(pad, it) }
        pad.requireView().findViewById<View>(R.id.fab).performClick()
        val callScreen = callScreen()
        val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        // "+44-" and "2071838750" are sent as "+442071838750".
        assertEquals("+442071838750", Shadow.extract<ShadowCall>(leg).connectOptions!!.params["phone_number"])
        callScreen.findViewById<View>(R.id.callEndFab).performClick()
        waitFor("the call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }

        // The next start of home offers the country of the last outgoing call.
        val next = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        next.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.keypadMenuId
        waitFor("the last called country") { dialPad(next)?.takeIf { digits(it) == "+44-" } }
    }

    @Test
    fun callIntentsFromOtherAppsCallOrOpenTheDialPad() {
        // home is needed only for the stored login and a started app; the calls in this test come
        // in as intents.
        home()
        // Another app asks for a call: the call screen takes it.
        callIntent("tel:+14155550142")
        val callScreen = callScreen()
        val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        val record = Backend.use { it.callRecord(Shadow.extract<ShadowCall>(leg).callId!!) }
        assertEquals("+14155550142", record.number)
        waitFor("the contact's name") { callScreen.text(R.id.userName).takeIf { it == "Hank Scorpio" } }
        // The far end hangs up: the call ends as by End.
        Shadow.extract<ShadowCall>(leg).hangUpFarEnd()
        waitFor("the call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }
        assertEquals(BackendCall.CallType.OUTGOING_COMPLETED, record.type)

        // A call intent with no number opens home on the dial pad's intent.
        callIntent("tel:")
        // "tel:" carries no number, so no call is placed; the application's next started activity
        // is HomeActivity with ACTION_DIAL.
        val opened = waitFor("home") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertEquals(Intent.ACTION_DIAL, opened.action)

        // A dial intent turns home to the keypad page and puts its number on the dial pad.
        val dialing = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_DIAL, Uri.parse("tel:+442071838750"))).setup().get()
        waitFor("the number on the dial pad") { dialPad(dialing)?.takeIf { digits(it) == "+442071838750" } }
        assertEquals(R.id.keypadMenuId, dialing.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId)
        // Only the first call in this test created a voice leg; neither the empty call intent nor
        // the dial intent added one.
        assertEquals(1, ShadowVoice.calls.size)
    }

    @Test
    fun anInvalidNumberIsRefusedWithItsReasonAndASecondCallWaitsForTheFirst() {
        home()
        // "tel:12" has too few digits, and the backend refuses it.
        callIntent("tel:12")
        val refused = callScreen()
        idle()
        // The backend refuses the number: its reason is shown, no call is placed and the call screen closes.
        waitFor("the reason") { toast()?.takeIf { it == "Invalid number" } }
        // The refusal comes before any voice connect, so no leg exists.
        assertTrue(ShadowVoice.calls.isEmpty())
        waitFor("the call screen closed") { refused.takeIf { it.isFinishing } }

        callIntent("tel:+14155550142")
        callScreen()
        waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        // The first call is connected and still running while this second intent arrives.
        callIntent("tel:+15125550177")
        // A second call while one is placed is refused.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "You are already on a call." } }
        // The refused intent starts no activity, so no second call screen is opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(1, ShadowVoice.calls.size)
    }

    @Test
    fun withoutTheMicrophoneTheCallScreenAsksForItAndARefusalPlacesNoCall() {
        val callScreen = microphonePrompt(PackageManager.PERMISSION_DENIED)
        idle()
        // Refused: the call screen closes and no call is placed.
        assertTrue(callScreen.isFinishing)
        assertTrue(ShadowVoice.calls.isEmpty())
    }

    @Test
    fun withTheMicrophoneGrantedAtTheCallScreensPromptTheCallIsPlaced() {
        val callScreen = microphonePrompt(PackageManager.PERMISSION_GRANTED)
        waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        assertFalse(callScreen.isFinishing)
    }

    /** A call placed without the microphone permission: the call screen asks for it, and the user answers [result]. */
    private fun microphonePrompt(result: Int): FragmentActivity {
        // Without the grant, the call screen has to ask for RECORD_AUDIO itself.
        home(microphone = false)
        callIntent("tel:+14155550142")
        val callScreen = callScreen()
        // lastRequestedPermission stays null until the call screen asks, which makes it usable as
        // the wait's condition.
        val prompt = waitFor("the permission prompt") { shadowOf(callScreen).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), prompt.requestedPermissions.toList())
        // The grant is stored in the application's shadow before the result is delivered, so the
        // call screen's later permission checks see it.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The result array has one entry for each requested permission, each set to result.
        callScreen.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, IntArray(prompt.requestedPermissions.size) { result })
        return callScreen
    }

    // -- the app, from its start with the session a login left --

    private fun home(microphone: Boolean = true): FragmentActivity {
        // The login is stored before the splash screen runs, so the splash finds a session and
        // goes on to home.
        storeLogin()
        val app = RuntimeEnvironment.getApplication()
        // The user accepted the microphone prompt before.
        if (microphone) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The splash screen starts with the package's launch intent, as it would from the
        // launcher.
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The splash starts the next activity itself; the wait reads the application's next
        // started activity until one appears.
        val intent = waitFor("home") { shadowOf(app).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        // HomeActivity is built from the exact intent the splash sent, and idling lets its
        // start-up work settle before it is returned.
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Only a DialPadFragment with a view counts, because digits and requireView need one.
     */
    private fun dialPad(home: FragmentActivity): DialPadFragment? =
        home.supportFragmentManager.fragments.filterIsInstance<DialPadFragment>().firstOrNull { it.view != null }

    private fun digits(pad: Fragment) = pad.requireView().findViewById<TextView>(R.id.digits).text.toString()
}
