package com.dorvalin.freshcaller.calls

import android.Manifest
import android.content.Context
import android.app.Activity
import android.app.Service
import android.media.AudioManager
import android.os.Vibrator
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.backend.model.Call as BackendCall
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.os.Looper
import android.view.View
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.dialpad.DialPadFragment
import com.dorvalin.freshcaller.dialpad.views.DialPadKeyButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import unnamed.ActiveCallsFragment
import org.robolectric.shadows.ShadowToast
import com.twilio.voice.Call
import org.robolectric.shadow.api.Shadow
import standin.twilio.ShadowCall
import androidx.fragment.app.FragmentActivity
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.notification.messages.PushNotificationReceiverService
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.experimental.LazyApplication
import standin.backend.Backend
import standin.twilio.ShadowVoice
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Incoming calls by push from the app's start with a stored login, through the voice and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class IncomingCallTest {

    @Test
    fun aPushedCallRingsIsAnsweredAndEndsAndShowsInMyCalls() {
        val home = home()
        val callId = Backend.use { it.incomingCall("+15125550177") }
        push(callId, "incoming")
        // The call session's service goes to the foreground with the ringing call's notification, and the phone rings.
        val service = ringing()
        assertEquals(335, shadowOf(service).lastForegroundNotificationId)
        // Home's call pill counts the ringing call and opens the call screen.
        val pill = home.findViewById<View>(R.id.callInfo)
        waitFor("the pill") { pill.findViewById<TextView>(R.id.callInfoNumber).text.takeIf { it == "1" } }
        pill.performClick()
        val callScreen = callScreen()
        // The call screen shows the ringing call: the number called, the caller, and the words of its two buttons.
        assertEquals(listOf("Incoming call to Support line", "Peter Gibbons", "+15125550177", "Accept", "Decline"), texts(callScreen.window.decorView))
        callScreen.findViewById<View>(R.id.callAcceptFab).performClick()
        val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        val params = Shadow.extract<ShadowCall>(leg).connectOptions!!.params
        assertEquals(listOf(callId, "agent_leg", "101"), listOf(params["call_id"], params["type"], params["agent"]))
        assertEquals(BackendCall.CallType.INCOMING_IN_PROGRESS, Backend.use { it.callRecord(callId).type })
        assertFalse(vibrator().isVibrating)
        waitFor("the caller's name") { callScreen.text(R.id.userName).takeIf { it == "Peter Gibbons" } }

        callScreen.findViewById<View>(R.id.callEndFab).performClick()
        waitFor("the call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }
        assertEquals(BackendCall.CallType.INCOMING_COMPLETED, Backend.use { it.callRecord(callId).type })
        // My calls lists the call first.
        val next = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = waitFor("my calls") {
            next.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "MyCallsFragment" }?.view
                ?.findViewById<RecyclerView>(R.id.callRecyclerView)?.takeIf { it.childCount == 3 }
        }
        assertEquals(listOf("Peter Gibbons", "+15125550177"), texts(list.getChildAt(0)).take(2))
    }

    @Test
    fun aDeclinedCallACallNotAnsweredInTimeAndACallTheCallerEndsStopRingingAndAreMissed() {
        val home = home()
        val declined = Backend.use { it.incomingCall("+15125550177") }
        push(declined, "incoming")
        val first = ringing()
        waitFor("the pill") { home.findViewById<TextView>(R.id.callInfoNumber).text.takeIf { it == "1" } }
        home.findViewById<View>(R.id.callInfo).performClick()
        callScreen().findViewById<View>(R.id.callRejectFab).performClick()
        waitFor("the ringing stops") { vibrator().takeIf { !it.isVibrating } }
        waitFor("the call's notification goes") { first.takeIf { shadowOf(it).isStoppedBySelf } }
        // The backend is told the agent turned the call down.
        waitFor("the declined call is missed") { Backend.use { it.callRecord(declined).type }.takeIf { it == BackendCall.CallType.INCOMING_MISSED_CALL } }

        // A call that rings out its ringing time (30 s, of which 27 passed before the push) is reported unanswered.
        val unanswered = Backend.use { it.incomingCall("+14155550142") }
        push(unanswered, "incoming") { it.put("created_at", iso(Date(System.currentTimeMillis() - 27_000))) }
        val second = ringing()
        waitFor("the ringing stops") { vibrator().takeIf { !it.isVibrating } }
        waitFor("the call's notification goes") { second.takeIf { shadowOf(it).isStoppedBySelf } }
        waitFor("the unanswered call is missed") { Backend.use { it.callRecord(unanswered).type }.takeIf { it == BackendCall.CallType.INCOMING_MISSED_CALL } }

        // The caller hangs up while the call rings: the backend's cancel push ends it on the phone, and home's pill goes.
        val cancelled = Backend.use { it.incomingCall("+14155550142") }
        push(cancelled, "incoming")
        val service = ringing()
        val pill = home.findViewById<View>(R.id.callInfo)
        waitFor("the pill") { pill.takeIf { it.visibility == View.VISIBLE && it.findViewById<TextView>(R.id.callInfoNumber).text == "1" } }
        Backend.use { it.endCall(cancelled) }
        push(cancelled, "cancel")
        waitFor("the ringing stops") { vibrator().takeIf { !it.isVibrating } }
        waitFor("the call's notification goes") { service.takeIf { shadowOf(it).isStoppedBySelf } }
        waitFor("the pill goes") { pill.takeIf { it.visibility != View.VISIBLE } }
        assertEquals(BackendCall.CallType.INCOMING_MISSED_CALL, Backend.use { it.callRecord(cancelled).type })
        assertTrue(ShadowVoice.calls.isEmpty())
    }

    @Test
    fun aSecondCallRingsDuringACallAndIsAnsweredWhenTheFirstEnds() {
        val (callScreen, _) = answeredCall(home())
        val leg = ShadowVoice.calls.last()
        waitFor("the ringing stops") { vibrator().takeIf { !it.isVibrating } }

        val second = Backend.use { it.incomingCall("+14155550142") }
        push(second, "incoming")
        ringing()
        // The call screen stays on the call talked on; when it ends and its post-call sheet is closed, the ringing
        // call takes the screen.
        assertEquals("Peter Gibbons", callScreen.text(R.id.userName))
        callScreen.findViewById<View>(R.id.callEndFab).performClick()
        waitFor("the first call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }
        val postCall = waitFor("the post-call sheet") {
            callScreen.supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag("POST_CALL_BOTTOM_SHEET")?.view }
                ?.findViewById<RecyclerView>(R.id.postCallActionsListView)?.takeIf { it.childCount > 0 }
        }
        (0 until postCall.childCount).map { postCall.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.actionName).text.toString() == "Close" }.performClick()
        waitFor("the second caller") { callScreen.text(R.id.userName).takeIf { it == "Hank Scorpio" } }
        callScreen.findViewById<View>(R.id.callAcceptFab).performClick()
        val next = waitFor("the second call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it !== leg && it.state == Call.State.CONNECTED } }
        assertEquals(second, Shadow.extract<ShadowCall>(next).connectOptions!!.params["call_id"])
        assertEquals(BackendCall.CallType.INCOMING_IN_PROGRESS, Backend.use { it.callRecord(second).type })
    }

    @Test
    fun aSecondCallAcceptedDuringACallIsSwitchedToAndTheFirstIsParked() {
        val (callScreen, first, second) = aSecondCallDuringACall()
        val leg = ShadowVoice.calls.last()
        accept(callScreen, "Hank Scorpio")
        // The call talked on is parked on the backend, and the screen tells of the switch until the accepted call talks.
        waitFor("the first call parked") { Backend.use { it.callRecord(first) }.takeIf { it.parked } }
        val next = waitFor("the second call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it !== leg && it.state == Call.State.CONNECTED } }
        assertEquals(second, Shadow.extract<ShadowCall>(next).connectOptions!!.params["call_id"])
        waitFor("the second caller") { callScreen.text(R.id.userName).takeIf { it == "Hank Scorpio" } }
        val loader = callFragment(callScreen).loaderDialog.first
        waitFor("the switch ends") { loader.takeIf { shadowOf(it).hasBeenDismissed() } }
        assertEquals("Switching to Hank Scorpio from Peter Gibbons", loader.findViewById<TextView>(R.id.loaderMessage)!!.text.toString())
    }

    @Test
    fun withoutCallParkingASecondCallIsNotTakenDuringACall() {
        seed { it.getJSONObject("account").put("maxParkedCalls", 0) }
        val (callScreen, first, second) = aSecondCallDuringACall()
        accept(callScreen, "Hank Scorpio")
        repeat(20) { idle(); Thread.sleep(20) }
        // The call talked on goes on, and the second keeps ringing.
        assertFalse(Backend.use { it.callRecord(first) }.parked)
        assertEquals(BackendCall.CallType.INCOMING_RINGING, Backend.use { it.callRecord(second).type })
        assertTrue(vibrator().isVibrating)
        assertEquals("Peter Gibbons", callScreen.text(R.id.userName))
    }

    @Test
    fun withTheParkedCallsAtTheLimitNoOtherCallIsAnsweredOrMade() {
        seed { it.getJSONObject("account").put("maxParkedCalls", 1) }
        val home = home()
        val (callScreen, first) = answeredCall(home)
        idle()
        callScreen.findViewById<View>(R.id.callActionsCallParkButton).performClick()
        waitFor("the call parked") { Backend.use { it.callRecord(first) }.takeIf { it.parked } }
        push(first, "call_parked")

        // Home makes no new call.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.keypadMenuId
        val pad = waitFor("the dial pad") { home.supportFragmentManager.fragments.filterIsInstance<DialPadFragment>().firstOrNull { it.view != null } }
        "4155550142".forEach { press(pad, it) }
        pad.requireView().findViewById<View>(R.id.fab).performClick()
        waitFor("the limit told") { toast()?.takeIf { it == "You can park at most 1 calls. End or resume a parked call to make a new one." } }

        // Nor is a call ringing now answered from the calls sheet; its banner says why.
        push(Backend.use { it.incomingCall("+14155550142") }, "incoming")
        val accept = incomingRow(callScreen, "Hank Scorpio").findViewById<View>(R.id.acceptText)
        waitFor("answering refused") { accept.takeIf { !it.isEnabled } }
        assertEquals("You can park at most 1 calls. End a call to answer another.", callScreen.text(R.id.tvActiveCallsBanner))
        assertEquals(1, ShadowVoice.calls.size)
    }

    @Test
    fun aParkedCallResumedFromTheCallsSheetIsSwitchedBackTo() {
        val (callScreen, first, second) = aSecondCallDuringACall()
        val leg = ShadowVoice.calls.last()
        accept(callScreen, "Hank Scorpio")
        val next = waitFor("the second call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it !== leg && it.state == Call.State.CONNECTED } }
        waitFor("the first call parked") { Backend.use { it.callRecord(first) }.takeIf { it.parked } }
        push(first, "call_parked")
        // The parked call is listed on the sheet's first tab; resuming it parks the call talked on.
        val tab = callScreen.findViewById<TabLayout>(R.id.activeCallsTabLayout).getTabAt(0)!!
        tab.select()
        waitFor("the parked tab's count") { (tab.customView as TextView).text.toString().takeIf { it.endsWith("(1)") } }
        waitFor("the parked call's row") {
            row(callScreen, R.id.parkedCallsListView, R.id.atvParkedCallCallerName, "Peter Gibbons")?.findViewById<View>(R.id.viewOrResumeText)?.takeIf { it.isEnabled }
        }.performClick()
        waitFor("the second call parked") { Backend.use { it.callRecord(second) }.takeIf { it.parked } }
        waitFor("the first call unparked") { Backend.use { it.callRecord(first) }.takeIf { !it.parked } }
        val rejoined = waitFor("the new leg") { ShadowVoice.calls.lastOrNull()?.takeIf { it !== next && it.state == Call.State.CONNECTED } }
        assertEquals(first, Shadow.extract<ShadowCall>(rejoined).callId)
        waitFor("the first caller") { callScreen.text(R.id.userName).takeIf { it == "Peter Gibbons" } }
        assertEquals("Connecting Peter Gibbons; Hank Scorpio is on hold", callFragment(callScreen).loaderDialog.first.findViewById<TextView>(R.id.loaderMessage)!!.text.toString())
    }

    @Test
    fun twoCallsRingingAtOnceShowOnHomesCallsSheetWhereOneIsAnswered() {
        val home = home()
        push(Backend.use { it.incomingCall("+15125550177") }, "incoming")
        val second = Backend.use { it.incomingCall("+14155550142") }
        push(second, "incoming")
        ringing()
        // Home's calls sheet opens on its incoming tab, a row for each ringing call.
        val sheet = waitFor("home's calls sheet") { home.supportFragmentManager.fragments.filterIsInstance<ActiveCallsFragment>().firstOrNull { it.view != null } }
        val tab = sheet.requireView().findViewById<TabLayout>(R.id.activeCallsTabLayout).getTabAt(1)!!
        waitFor("the incoming tab's count") { (tab.customView as TextView).text.toString().takeIf { it == "Incoming (2)" } }
        val rows = waitFor("both rows") {
            sheet.view?.findViewById<RecyclerView>(R.id.incomingCallsListView)?.let { list -> (0 until list.childCount).map(list::getChildAt) }
                ?.filter { it.findViewById<View>(R.id.callerName) != null }?.takeIf { it.size == 2 }
        }
        val byCaller = rows.associateBy { it.findViewById<TextView>(R.id.callerName).text.toString() }
        assertEquals(setOf("Peter Gibbons", "Hank Scorpio"), byCaller.keys)
        byCaller.getValue("Hank Scorpio").findViewById<View>(R.id.acceptText).performClick()
        val leg = waitFor("the accepted call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        assertEquals(second, Shadow.extract<ShadowCall>(leg).connectOptions!!.params["call_id"])
        // With one call left ringing, the sheet closes.
        waitFor("the sheet closed") { home.takeIf { it.supportFragmentManager.fragments.none { f -> f is ActiveCallsFragment } } }
    }

    @Test
    fun aPushThatIsNotAValidCallForThisPhoneDoesNotRing() {
        home()
        val callId = Backend.use { it.incomingCall("+15125550177") }
        // Past its ringing time, with a type the app does not know, and without its caller's name.
        push(callId, "incoming") { it.put("created_at", iso(Date(System.currentTimeMillis() - 60_000))) }
        push(callId, "conference")
        push(callId, "incoming") { it.remove("caller_name") }
        repeat(20) { idle(); Thread.sleep(20) }
        assertTrue(startedServices().isEmpty())
        assertFalse(vibrator().isVibrating)
        assertEquals(BackendCall.CallType.INCOMING_RINGING, Backend.use { it.callRecord(callId).type })
    }

    // -- two calls --

    /** A pushed call opened from home's call pill and answered on the call screen: the call screen and the call. */
    private fun answeredCall(home: FragmentActivity): Pair<FragmentActivity, String> {
        val first = Backend.use { it.incomingCall("+15125550177") }
        push(first, "incoming")
        ringing()
        waitFor("the pill") { home.findViewById<TextView>(R.id.callInfoNumber).text.takeIf { it == "1" } }
        home.findViewById<View>(R.id.callInfo).performClick()
        val callScreen = callScreen()
        callScreen.findViewById<View>(R.id.callAcceptFab).performClick()
        waitFor("the first call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        waitFor("the caller's name") { callScreen.text(R.id.userName).takeIf { it == "Peter Gibbons" } }
        // The call's actions open once the backend's details of the call are in.
        waitFor("the call's actions") { callScreen.findViewById<View>(R.id.callActionsCallParkButton).takeIf { it.isEnabled } }
        return callScreen to first
    }

    /** A pushed call answered on the call screen, then a second pushed call ringing: the call screen and the two calls. */
    private fun aSecondCallDuringACall(): Triple<FragmentActivity, String, String> {
        val (callScreen, first) = answeredCall(home())
        val second = Backend.use { it.incomingCall("+14155550142") }
        push(second, "incoming")
        ringing()
        return Triple(callScreen, first, second)
    }

    private fun callFragment(callScreen: FragmentActivity) = callScreen.supportFragmentManager.fragments.first { it is CallFragment } as CallFragment

    /** The ringing call's accept on the call screen's calls sheet. */
    private fun accept(callScreen: FragmentActivity, caller: String) {
        incomingRow(callScreen, caller).findViewById<View>(R.id.acceptText).performClick()
        idle()
    }

    /** The call screen's calls sheet dragged up, its incoming tab, and the caller's row there. */
    private fun incomingRow(callScreen: FragmentActivity, caller: String): View {
        val sheet = waitFor("the calls sheet") { callFragment(callScreen).activeCallsBottomSheet }
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val tab = callScreen.findViewById<TabLayout>(R.id.activeCallsTabLayout).getTabAt(1)!!
        waitFor("the incoming tab's count") { (tab.customView as TextView).text.toString().takeIf { it == "Incoming (1)" } }
        tab.select()
        return waitFor("the caller's row") { row(callScreen, R.id.incomingCallsListView, R.id.callerName, caller) }
    }

    /** The row of the list [listId] whose [nameId] shows [name]. */
    private fun row(callScreen: FragmentActivity, listId: Int, nameId: Int, name: String): View? =
        callScreen.findViewById<RecyclerView>(listId)?.let { list -> (0 until list.childCount).map(list::getChildAt) }
            ?.firstOrNull { it.findViewById<TextView>(nameId)?.text.toString() == name }

    @org.junit.After fun seedBack() = System.clearProperty("backend.seed").let { }

    // -- the app, from its start with the session a login left --

    /** Play services hands the app the backend's push for the call; change alters the call's part (extra) first. */
    private fun push(callId: String, type: String, change: (JSONObject) -> Unit = {}) {
        val data = JSONObject(Backend.use { it.callPush(callId, type) }.getValue("message"))
        val extra = JSONObject(data.getString("extra")).also(change)
        data.put("extra", extra.toString())
        val message = RemoteMessage.Builder("${RuntimeEnvironment.getApplication().packageName}@fcm.googleapis.com")
            .setData(mapOf("message" to data.toString())).build()
        Robolectric.buildService(PushNotificationReceiverService::class.java).create().get().onMessageReceived(message)
        idle()
    }

    private fun vibrator() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)

    /** The call session's service in the foreground with a ringing call's notification. */
    private fun ringing(): Service = waitFor("the ringing call's notification") {
        startedServices().lastOrNull()?.takeIf { shadowOf(it).lastForegroundNotification?.channelId == "call_ringing" }
    }.also { assertTrue(vibrator().isVibrating) }

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    /** The services the app started, created once and given each start while they run, as Android does. */
    private fun startedServices(): List<Service> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        .filter { it.component?.className?.startsWith("com.dorvalin.phoneprovider") == true }
        .map { intent ->
            val name = intent.component!!.className
            // A service that stopped itself is created anew.
            val controller = services[name]?.takeIf { !shadowOf(it.get()).isStoppedBySelf }
                ?: Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create().also { services[name] = it }
            controller.withIntent(intent).startCommand(0, 1).get()
        }.toList().also { idle() }

    private fun iso(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    private fun home(): FragmentActivity {
        storeLogin()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The phone is set to vibrate for calls.
        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_VIBRATE
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val intent = waitFor("home") { shadowOf(app).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { idle() }
    }
}
