package standin.host

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import standin.backend.Backend
import standin.firebase.ShadowRpc
import org.robolectric.shadow.api.Shadow
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice

/**
 * The host's part of a start: Robolectric plays Android. The application named in the manifest is
 * created, then the launcher activity starts, or the intent given as -Dintent=URI (a deep link such
 * as fc://login?token=T, or tel:NUMBER for a call); every activity the app starts is started in
 * turn, the main looper runs until the app is idle, and the screen is printed (activity, fragments,
 * dialogs, the last toast, visible texts) and saved to target/start.png.
 *
 *     mvn -q test -Dtest=StartApp [-Dintent=fc://login?token=seed-token-maya]
 *
 * The app's data (its data directory: preferences, databases, files) is kept in target/start-data
 * from one run to the next, as a device keeps it between two starts of the app; -Dfresh=true starts
 * from a new install. The host also plays the user and the web:
 * - -Dorg=TEXT: on the login screen the user types TEXT as the organisation URL and taps log in.
 * - The web sign-in page ({org}/sessions/authorize) is a sign-in service: with -Dsignin=TOKEN it
 *   answers as it would once the user has signed in, with the deep link fc://login?token=TOKEN; the
 *   logout page ({org}/sessions/freshid_logout) answers with fc://logout. Other pages are printed.
 * - -Dexpire=true: the backend stand-in ends every session before the app starts.
 * - -Dcompromised=true: the backend stand-in refuses this device's attestation (device check).
 * - A file pick (ACTION_GET_CONTENT) is answered with the file -Dattach=PATH (else a small text file).
 * - -Dremoteconfig=KEY=VALUE,KEY=VALUE...: the remote-config values the project publishes (the
 *   remote-config stand-in in stubs/main reads them; other keys keep the app's XML defaults).
 * The host also plays Play services, once the app is up (see newToken and push), then the clock:
 * - -Dtoken=TOKEN: Play services renews the app's push token to TOKEN (the messaging library drops the one it stored)
 *   and calls the push service's onNewToken.
 * - -Dpush=KEY=VALUE,...: a push message with this data map reaches the push service's onMessageReceived.
 * - -Dincoming=FROM: the backend stand-in places a call from FROM to the signed-in agent and sends its push
 *   (BackendServer.callPush), which Play services hands the app; the services the app starts run as Android runs
 *   them. -Danswer=accept|decline|open: the user opens the ringing call from home's call pill and taps accept or
 *   decline (or nothing); -Dsecond=FROM2: with the call accepted, a second call from FROM2 and its push reach the app while the
 *   first is talked on; the user drags up the call screen's calls sheet and opens its incoming tab, and with
 *   -Dswitch=true taps the caller's Accept (the first call is parked); -Dhangup=true: then the user ends the call on the call screen. -Dcancel=true: the caller
 *   hangs up while it rings (the backend's cancel push).
 * - On a connected call (-Dintent=tel:NUMBER): -Dtransfer=KIND:TARGET[:OUTCOME] has the user transfer it, KIND cold,
 *   warm or queue (a queue or another call flow), TARGET the agent, team or flow as the list shows it; OUTCOME is
 *   the backend's answer that Play services hands the app (accepted, rejected or unavailable), or cancel, the user's.
 *   -Dpark=true has the user park it (the backend's push that it is parked follows), -Dunpark=true then resume it.
 * - -Dpostcall=ACTION,...: the call on screen (or, with -Ddial=DIGITS, one the user types and calls on home's dial
 *   pad, after the country code it shows) connects and the customer hangs up; the user taps these post-call actions in turn (the sheet's titles,
 *   e.g. Create ticket,Close); -Dticket=SUBJECT|DESCRIPTION|NOTE fills the ticket screen.
 * - The user taps only enabled controls: a tap on a disabled one is printed and does nothing.
 * - -Dminutes=N: N minutes of the device's time pass, so work due by then runs.
 * Last it prints the app's work (tag user_work) and what the backend stand-in got from it.
 * - The user accepts the app's permission prompts (the manifest's permissions are granted before the
 *   start, and a request the app makes is answered granted); -Dpermissions=deny refuses them.
 * - -Dintent=tel:NUMBER is a call intent (android.intent.action.CALL); -Daction=ACTION gives another
 *   action, such as android.intent.action.DIAL, which puts the number on the dial pad.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
// WorkManager reads the device's clock (Robolectric's), so work that is due later runs when -Dminutes moves it on.
@Config(instrumentedPackages = ["androidx.work"])
class StartApp {

    /** The permission prompts the user answered. */
    private val answered = mutableSetOf<Any>()

    /** Deep links the web pages sent back, started after what the app starts itself. */
    private val pages = ArrayDeque<Intent>()

    @Test
    fun start() {
        // Robolectric makes the app's data directory here; it is filled before the app is created.
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.dorvalin.freshcaller-dataDir").toFile()
        val kept = File("target/start-data")
        if (System.getProperty("fresh").toBoolean()) kept.deleteRecursively()
        if (kept.isDirectory) kept.copyRecursively(dataDir, overwrite = true)
        if (System.getProperty("expire").toBoolean()) Backend.current.expireSession()
        if (System.getProperty("compromised").toBoolean()) Backend.current.deviceCompromised = true
        val app = RuntimeEnvironment.getApplication()
        check(File(app.applicationInfo.dataDir).canonicalFile == dataDir.canonicalFile) { "the app's data directory moved" }
        val org = System.getProperty("org")?.takeIf { it.isNotBlank() }
        var typed = false
        val uri = System.getProperty("intent")?.takeIf { it.isNotBlank() }
        val deny = System.getProperty("permissions") == "deny"
        if (!deny) shadowOf(app).grantPermissions(*requested())
        val action = System.getProperty("action")?.takeIf { it.isNotBlank() }
        var intent: Intent? = when {
            uri == null -> app.packageManager.getLaunchIntentForPackage(app.packageName)
            uri.startsWith("tel:") -> Intent(action ?: Intent.ACTION_CALL, Uri.parse(uri))
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        }
        val activities = mutableListOf<Activity>()
        var activity: Activity? = null
        while (intent != null) {
            start(intent)?.let { activities += it }
            settle()
            // The screen on top: the last started activity that is not finishing.
            activity = activities.lastOrNull { !it.isFinishing } ?: activities.lastOrNull()
            activity?.let { answerPermissions(it, deny) }
            val urlField = activity?.let { it.findViewById<TextView>(it.resources.getIdentifier("loginFreshcallerUrl", "id", it.packageName)) }
            if (org != null && !typed && urlField != null && urlField.isShown) {
                urlField.text = org
                tap(activity!!.findViewById(activity.resources.getIdentifier("loginButton", "id", activity.packageName)), "loginButton")
                typed = true
                settle()
            }
            intent = shadowOf(app).nextStartedActivity ?: pages.removeFirstOrNull()
            if (intent?.action == Intent.ACTION_GET_CONTENT && activity != null && answerPicker(activity, attachment())) {
                println("start: picked ${attachment().path}")
                settle()
                intent = shadowOf(app).nextStartedActivity ?: pages.removeFirstOrNull()
            }
        }
        // Play services' deliveries, once the app is up: a new push token, then a push message.
        System.getProperty("token")?.takeIf { it.isNotBlank() }?.let { newToken(it) }
        System.getProperty("push")?.takeIf { it.isNotBlank() }?.let { push(it) }
        System.getProperty("incoming")?.takeIf { it.isNotBlank() }?.let { activity = incoming(it, activity) }
        System.getProperty("transfer")?.takeIf { it.isNotBlank() }?.let { transfer(it, activity) }
        if (System.getProperty("park").toBoolean()) park(activity, System.getProperty("unpark").toBoolean())
        System.getProperty("postcall")?.takeIf { it.isNotBlank() }?.let { activity = postCall(it, activities) }
        // The device's clock moves on, so that work due by then runs (PushLogWorker first runs 10 minutes after home).
        System.getProperty("minutes")?.takeIf { it.isNotBlank() }?.let {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(it.toLong()))
            settle()
        }
        print(activity)
        printBackground(app)
        // The app's data as it is now, for the next run.
        settle()
        kept.deleteRecursively()
        dataDir.copyRecursively(kept, overwrite = true)
    }

    private fun start(intent: Intent): Activity? {
        // The permission prompt's screen: the user's answer is given by answerPermissions.
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return null
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveActivity(intent, 0) ?: return null.also { web(intent) }
        val type = Class.forName(info.activityInfo.name).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The permissions the manifest asks for. */
    private fun requested(): Array<String> {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions ?: emptyArray()
    }

    /** The user answers the permission prompt the activity shows, if any: all granted, or all refused. */
    private fun answerPermissions(activity: Activity, deny: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (!answered.add(request)) return
        println("start: permission prompt ${request.requestedPermissions.joinToString()}: ${if (deny) "refused" else "granted"}")
        if (deny) shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*request.requestedPermissions)
        else shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        val result = if (deny) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        settle()
    }

    /** An intent no activity of the build takes: a web page (answered as above), or a screen not in the build. */
    private fun web(intent: Intent) {
        val url = intent.data?.toString()
        if (intent.action != Intent.ACTION_VIEW || url == null || !url.startsWith("http")) {
            println("start: no activity in the build takes $intent")
            return
        }
        println("start: web page $url")
        val signin = System.getProperty("signin")?.takeIf { it.isNotBlank() }
        when {
            "/sessions/authorize" in url && signin != null -> pages += Intent(Intent.ACTION_VIEW, Uri.parse("fc://login?token=$signin"))
            "/sessions/freshid_logout" in url -> pages += Intent(Intent.ACTION_VIEW, Uri.parse("fc://logout"))
        }
    }

    /** The file the user picks: -Dattach=PATH, else a small text file. */
    private fun attachment(): File =
        System.getProperty("attach")?.takeIf { it.isNotBlank() }?.let { File(it) }
            ?: File("target/start-attachment.txt").apply { if (!exists()) writeText("Picked on the host.\n") }

    /** The push service the manifest names (the app's FirebaseMessagingService), created as Android does for a delivery. */
    private fun pushService(): FirebaseMessagingService {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        val type = Class.forName(info!!.serviceInfo.name).asSubclass(FirebaseMessagingService::class.java)
        return Robolectric.buildService(type).create().get()
    }

    /** -Dtoken=TOKEN: Play services renews the app instance's push token and tells the app (onNewToken). */
    private fun newToken(token: String) {
        ShadowRpc.issue(token)
        // The messaging library drops the token it stored, so that the app's next getToken asks Play services for the new one.
        val dropped = FirebaseMessaging.getInstance().deleteToken()
        while (!dropped.isComplete) settle()
        pushService().onNewToken(token)
        println("start: push token $token")
        settle()
    }

    /**
     * -Dpush=KEY=VALUE,...: a push message with this data map reaches the app's push service
     * (onMessageReceived). Entries are split at a comma that comes before the next KEY=, so a VALUE
     * may be JSON with commas inside.
     */
    private fun push(spec: String) {
        val data = spec.split(Regex(",(?=[A-Za-z0-9_.-]+=)")).associate { it.substringBefore('=') to it.substringAfter('=') }
        deliver(data)
    }

    private fun deliver(data: Map<String, String>) {
        val message = RemoteMessage.Builder("${RuntimeEnvironment.getApplication().packageName}@fcm.googleapis.com").setData(data).build()
        pushService().onMessageReceived(message)
        println("start: push $data")
        settle()
    }

    /** -Dincoming=FROM: a call from FROM, its push, and what the user (-Danswer, -Dhangup) or the caller (-Dcancel) does; returns the screen on top. */
    private fun incoming(from: String, home: Activity?): Activity? {
        val callId = Backend.use { it.incomingCall(from) }
        deliver(Backend.use { it.callPush(callId, "incoming") })
        runServices()
        var top = home
        val answer = System.getProperty("answer")
        if (System.getProperty("cancel").toBoolean()) {
            Backend.use { it.endCall(callId) }
            deliver(Backend.use { it.callPush(callId, "cancel") })
            runServices()
        } else if (home != null && answer in setOf("accept", "decline", "open")) {
            tap(home.findViewById(id(home, "callInfo")), "callInfo")
            settle()
            top = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { start(it) } ?: home
            settle()
            if (answer != "open") (if (answer == "accept") "callAcceptFab" else "callRejectFab").let { tap(top.findViewById(id(top, it)), it) }
            settle()
            runServices()
            println("start: $answer")
            System.getProperty("second")?.takeIf { it.isNotBlank() && answer == "accept" }?.let { second ->
                val secondId = Backend.use { it.incomingCall(second) }
                deliver(Backend.use { it.callPush(secondId, "incoming") })
                runServices()
                println("start: backend call $secondId from $second ${Backend.use { it.callRecord(secondId).type }}")
                callsSheet(top, System.getProperty("switch").toBoolean())
                // The backend's push that the call switched from is parked.
                if (Backend.use { it.callRecord(callId).parked }) deliver(Backend.use { it.callPush(callId, "call_parked") })
                println("start: backend call $callId parked ${Backend.use { it.callRecord(callId).parked }}, call $secondId ${Backend.use { it.callRecord(secondId).type }}")
            }
            if (System.getProperty("hangup").toBoolean()) {
                tap(top.findViewById(id(top, "callEndFab")), "callEndFab")
                settle()
                runServices()
                println("start: hang up")
            }
        }
        println("start: backend call $callId from $from ${Backend.use { it.callRecord(callId).type }}")
        return top
    }

    /** The user drags up the call screen's calls sheet and opens its incoming tab; with [accept], taps Accept on the ringing call's row. */
    private fun callsSheet(callScreen: Activity, accept: Boolean) {
        val sheet = (callScreen as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CallFragment>().first().activeCallsBottomSheet ?: return println("start: no calls sheet")
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        val tabs = callScreen.findViewById<TabLayout>(id(callScreen, "activeCallsTabLayout"))
        tabs.getTabAt(1)?.select()
        settle()
        println("start: calls sheet tabs ${(0 until tabs.tabCount).map { (tabs.getTabAt(it)?.customView as? TextView)?.text }}")
        val list = callScreen.findViewById<ViewGroup>(id(callScreen, "incomingCallsListView"))
        println("start: incoming ${(0 until list.childCount).map { rowTexts(list.getChildAt(it)) }}")
        if (accept) {
            (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<View>(id(callScreen, "acceptText")) != null }
                ?.findViewById<View>(id(callScreen, "acceptText")).let { tap(it, "acceptText") }
            settle()
            runServices()
            println("start: accept on the incoming tab")
        }
    }

    /** The backend's id of the call on the voice stand-in's last leg. */
    private fun voiceCallId(): String? = ShadowVoice.calls.lastOrNull()?.let { Shadow.extract<ShadowCall>(it).callId }

    /** The view named [name] shown on the screen or in one of its dialogs (bottom sheets), the one shown last. */
    private fun shown(activity: Activity, name: String): View? =
        (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView })
            .mapNotNull { it.findViewById<View>(id(activity, name)) }.lastOrNull { it.isShown }

    /** Taps the row of the list [name] that shows [text]; a list waits for its rows as the user would. */
    private fun tapRow(activity: Activity, name: String, text: String) {
        repeat(100) {
            val list = shown(activity, name) as? ViewGroup
            // A sheet's list shows once a layout pass finds it filled (a device lays out while its loading view animates).
            list?.rootView?.viewTreeObserver?.dispatchOnGlobalLayout()
            val row = list?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { row -> rowTexts(row).any { t -> t.startsWith(text) } } }
            if (row != null) {
                tap(row, "the row \"$text\"")
                settle()
                return
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        println("start: no \"$text\" in $name")
    }

    private fun rowTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { rowTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** -Dtransfer=KIND:TARGET[:OUTCOME] on the call screen [activity]; prints where the backend sent the call. */
    private fun transfer(spec: String, activity: Activity?) {
        val (kind, target) = spec.split(':').let { it[0] to it.getOrElse(1) { "" } }
        val outcome = spec.split(':').getOrNull(2)
        val callId = voiceCallId()
        if (activity == null || callId == null) return println("start: no call to transfer")
        if (!tap(activity.findViewById(id(activity, "callActionsTransferButton")), "callActionsTransferButton")) return
        settle()
        tapRow(activity, "transferOptionsListView", when (kind) { "warm" -> "Warm transfer"; "queue" -> "Forward to queue"; else -> "Transfer" })
        tapRow(activity, if (kind == "queue") "recentFlowsListView" else "availableAgentsListView", target)
        when (outcome) {
            null -> Unit
            "cancel" -> if (tap(shown(activity, "cancelTransferWaiting"), "cancelTransferWaiting")) settle().also { println("start: transfer cancelled") }
            else -> deliver(Backend.use { it.answerTransfer(callId, outcome) })
        }
        Backend.use { server -> server.transfers(callId).forEach { println("start: backend transfer of call $callId: ${it.type} agent ${it.agentId} flow ${it.flowId}") } }
    }

    /** -Dpark=true: the user parks the call on [activity], then (-Dunpark=true) resumes it; prints the backend's record. */
    private fun park(activity: Activity?, unpark: Boolean) {
        val callId = voiceCallId()
        if (activity == null || callId == null) return println("start: no call to park")
        val button = activity.findViewById<View>(id(activity, "callActionsCallParkButton"))
        tap(button, "callActionsCallParkButton")
        settle()
        if (Backend.use { it.callRecord(callId).parked }) deliver(Backend.use { it.callPush(callId, "call_parked") })
        println("start: backend call $callId parked ${Backend.use { it.callRecord(callId).parked }} ${Backend.use { it.callRecord(callId).type }}")
        if (!unpark) return
        tap(button, "callActionsCallParkButton")
        settle()
        println("start: backend call $callId parked ${Backend.use { it.callRecord(callId).parked }} ${Backend.use { it.callRecord(callId).type }}, voice legs ${ShadowVoice.calls.joinToString { "${Shadow.extract<ShadowCall>(it).callId} ${it.state}" }}")
    }

    /** A user's tap on [view]: a disabled control takes none (performClick would go through), which is printed. */
    private fun tap(view: View?, name: String): Boolean {
        if (view == null) return false
        if (!view.isEnabled) return false.also { println("start: $name is disabled, the tap does nothing") }
        view.performClick()
        return true
    }

    private fun id(activity: Activity, name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    /**
     * -Dpostcall=ACTION,...: the call on screen (or one the user places from home's dial pad with -Ddial=DIGITS) connects
     * and the customer hangs up; the user taps these actions of the post-call sheet in turn, and fills the ticket
     * screen with -Dticket=SUBJECT|DESCRIPTION|NOTE. The pushes the backend sent meanwhile are handed to the app.
     * Returns the screen on top.
     */
    private fun postCall(spec: String, activities: MutableList<Activity>): Activity? {
        val app = RuntimeEnvironment.getApplication()
        fun top() = activities.lastOrNull { !it.isFinishing }
        fun follow() {
            while (true) start(shadowOf(app).nextStartedActivity ?: break)?.let { activities += it }
            settle()
        }
        val dial = System.getProperty("dial")?.takeIf { it.isNotBlank() }
        (top() as? FragmentActivity)?.takeIf { dial != null }?.let { home ->
            home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(id(home, "bottomNavigationBar"))
                .selectedItemId = id(home, "keypadMenuId")
            settle()
            val pad = home.supportFragmentManager.fragments.mapNotNull { it.view }.firstOrNull { it.findViewById<View>(id(home, "digits")) != null }
            val keys = listOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine")
            dial!!.filter { it.isDigit() }.forEach { digit ->
                pad?.findViewById<View>(id(home, keys[digit - '0']))?.apply { isPressed = true; isPressed = false }
                settle()
            }
            pad?.findViewById<TextView>(id(home, "digits"))?.let { println("start: dial pad \"${it.text}\", the user taps call") }
            tap(pad?.findViewById(id(home, "fab")), "the dial pad's call button")
        }
        settle()
        follow()
        val leg = standin.twilio.ShadowVoice.calls.lastOrNull() ?: return top().also { println("start: no call") }
        repeat(10) { if (leg.state != com.twilio.voice.Call.State.CONNECTED) settle() }
        println("start: call ${leg.state}, the customer hangs up")
        org.robolectric.shadow.api.Shadow.extract<standin.twilio.ShadowCall>(leg).hangUpFarEnd()
        settle()
        follow()
        for (action in spec.split(',').map { it.trim() }) {
            val screen = top() as? FragmentActivity ?: break
            val sheet = screen.supportFragmentManager.fragments
                .firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag("POST_CALL_BOTTOM_SHEET") }?.view
            val list = sheet?.findViewById<ViewGroup>(id(screen, "postCallActionsListView"))
            if (list == null) {
                println("start: no post-call sheet")
                break
            }
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            val titles = rows.map { it.findViewById<TextView>(id(screen, "actionName")).text.toString() }
            println("start: post-call actions $titles, the user taps $action")
            if (!tap(rows.getOrNull(titles.indexOf(action)), "the post-call action $action")) break
            settle()
            follow()
            top()?.takeIf { id(it, "createTicketButton") != 0 && it.findViewById<View>(id(it, "createTicketButton")) != null }?.let { ticket(it) }
            follow()
        }
        // Play services hands the app what the backend sent meanwhile (a status change); the status shows after a pause.
        Backend.use { server -> server.pushes.toList().also { server.pushes.clear() } }.forEach { deliver(it) }
        repeat(4) { settle() }
        Backend.use { println("start: backend agent status ${it.getAgent().available_on}, tickets ${it.tickets.map { t -> t.form.subject }}") }
        return top()
    }

    /** The ticket screen: the user fills it (-Dticket=SUBJECT|DESCRIPTION|NOTE) and taps its button. */
    private fun ticket(screen: Activity) {
        val (subject, description, note) = (System.getProperty("ticket").orEmpty().split('|') + listOf("", "", "")).take(3)
        listOf("etCreateTicketSubject" to subject, "etCreateTicketDesc" to description, "etCreateTicketPrivateNote" to note)
            .forEach { (name, text) -> screen.findViewById<TextView>(id(screen, name)).text = text }
        settle()
        tap(screen.findViewById(id(screen, "createTicketButton")), "createTicketButton")
        settle()
        println("start: ticket screen${if (screen.isFinishing) " (finishing)" else ""}")
        texts(screen.window.decorView)
    }

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    /** The services the app started: each created once and given each start while it runs, as Android does (a media browser is only bound, not run). */
    private fun runServices() {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
            val name = intent.component?.className ?: continue
            if (intent.action == "android.media.browse.MediaBrowserService") continue
            val controller = services[name]?.takeIf { !shadowOf(it.get()).isStoppedBySelf }
                ?: Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create().also { services[name] = it }
            val service = controller.withIntent(intent).startCommand(0, 1).get()
            settle()
            shadowOf(service).lastForegroundNotification?.let { println("start: ${name.substringAfterLast('.')} in the foreground, its notification on channel ${it.channelId}") }
        }
    }

    /** The app's enqueued work and what the backend stand-in got from it: push registrations, heartbeat, uploaded logs. */
    private fun printBackground(app: android.app.Application) {
        settle()
        if (WorkManager.isInitialized()) {
            WorkManager.getInstance(app).getWorkInfosByTag("user_work").get().forEach { info ->
                println("start: work ${info.tags.first { '.' in it }.substringAfterLast('.')} ${info.state}")
            }
        }
        Backend.use { server ->
            server.devices.forEach { println("start: backend push registration ${it.first} ${it.second}") }
            server.heartbeats().forEach { (agent, time) -> println("start: backend heartbeat of $agent at $time") }
            if (server.logs.isNotEmpty()) println("start: backend logs ${server.logs.size}, the last \"${server.logs.last().log_content}\"")
        }
    }

    /** Runs the main looper until the app's background work has come back and nothing is left. */
    private fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun print(activity: Activity?) {
        if (activity == null) {
            println("start: no activity")
            return
        }
        println("start: activity ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.forEach { println("start: fragment ${it.javaClass.name}") }
        }
        ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotBlank() }?.let { println("start: toast \"$it\"") }
        // A toast with the app's own layout: its message.
        @Suppress("DEPRECATION")
        ShadowToast.getLatestToast()?.view?.let(::allTexts)?.forEach { println("start: toast \"$it\"") }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("start: dialog ${dialog.javaClass.name}")
            dialog.window?.decorView?.let { texts(it) }
        }
        val root = activity.window.decorView.rootView
        texts(root)
        screenshot(root)
    }

    /** The texts of a view that is not on screen (a toast's). */
    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("start: text \"${view.text}\"")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }

    private fun screenshot(root: View) {
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: screenshot ${file.path}")
    }
}
