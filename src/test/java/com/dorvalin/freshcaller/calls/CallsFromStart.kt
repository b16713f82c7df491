/*
 * Holds the helpers shared by this package's call tests. home() starts the app from a stored login
 * with microphone access already granted; callIntent and callScreen place a call and open its
 * screen; endedCall takes a connected call through to a far-end hang-up. Every wait goes through
 * waitFor, which idles the main looper between tries, and started activities are found by draining
 * Robolectric's queue of started intents. seed writes a changed copy of the backend seed and
 * points backend.seed at it, so it must run before home().
 */
package com.dorvalin.freshcaller.calls

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.calls.intenthandler.CallIntentHandlerActivity
import com.dorvalin.freshcaller.dialpad.views.DialPadKeyButton
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import com.twilio.voice.Call
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice
import java.io.File

/** Home from the app's start, with the session a login left and the microphone prompt accepted before. */
internal fun home(): FragmentActivity {
    storeLogin()
    val app = RuntimeEnvironment.getApplication()
    // Granted before launch so no permission prompt stops the start.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    val intent = waitFor("home") { shadowOf(app).nextStartedActivity }
    assertEquals(HomeActivity::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { idle() }
}

/** The call screen the app started. */
internal fun callScreen(): FragmentActivity {
    val app = RuntimeEnvironment.getApplication()
    // Drains started intents until the call activity's one; any intents before it are consumed.
    val intent = waitFor("the call screen") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == CallActivity::class.java.name } }
    return Robolectric.buildActivity(CallActivity::class.java, intent).setup().get().also { idle() }
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * By default 500 tries 10 ms apart; what names the missing thing in the failure message.
 */
internal fun <T> waitFor(what: String, tries: Int = 500, value: () -> T?): T {
    repeat(tries) { idle(); value()?.let { return it }; Thread.sleep(10) }
    throw AssertionError("no $what")
}

internal fun callIntent(uri: String) {
    // An ACTION_CALL intent with a tel: uri enters through the app's call intent handler.
    Robolectric.buildActivity(CallIntentHandlerActivity::class.java, Intent(Intent.ACTION_CALL, Uri.parse(uri))).setup()
    idle()
}

internal fun endedCall(uri: String): FragmentActivity {
    callIntent(uri)
    val callScreen = callScreen()
    // Takes the latest call the voice shadow recorded, once it is connected.
    val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
    // The far end hangs up once the backend's details of the call are in (a call without them has no post-call).
    waitFor("the call's details") { callScreen.findViewById<View>(R.id.callOutgoingNumber).takeIf { it.visibility == View.VISIBLE } }
    // The shadow ends the call from the remote side.
    Shadow.extract<ShadowCall>(leg).hangUpFarEnd()
    waitFor("the call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }
    return callScreen
}

internal fun postCallActions(callScreen: FragmentActivity): RecyclerView {
    val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
    // The sheet is looked up by tag in the call fragment's child manager and needs a view before
    // its list can be read.
    val sheet = waitFor("the post-call sheet") { callFragment.childFragmentManager.findFragmentByTag("POST_CALL_BOTTOM_SHEET")?.takeIf { it.isAdded && it.view != null } }
    return waitFor("the post-call actions") { sheet.requireView().findViewById<RecyclerView>(R.id.postCallActionsListView).takeIf { it.childCount > 0 } }
}

internal fun titles(list: RecyclerView) =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.actionName).text.toString() }

internal fun tap(list: RecyclerView, title: String) {
    // Rows come in the same order as titles(), so the title's index picks its row; a title that
    // isn't shown makes the lookup fail.
    list.getChildAt(titles(list).indexOf(title)).performClick()
    idle()
}

/** A tap on a key of the dial pad: pressed, then released. */
internal fun press(pad: Fragment, key: Char) {
    // Only digit keys are mapped; getValue throws for any other character.
    val ids = mapOf('0' to R.id.zero, '1' to R.id.one, '2' to R.id.two, '3' to R.id.three, '4' to R.id.four,
        '5' to R.id.five, '6' to R.id.six, '7' to R.id.seven, '8' to R.id.eight, '9' to R.id.nine)
    val button = pad.requireView().findViewById<DialPadKeyButton>(ids.getValue(key))
    // Setting pressed and then clearing it drives the key through a press and a release instead of
    // a click.
    button.isPressed = true
    button.isPressed = false
    idle()
}

/** The latest toast's message (the app's toasts show their own layout). */
@Suppress("DEPRECATION")
internal fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toastMessage)?.text?.toString()

internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

internal fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The backend stand-in starts from the seed with [change] made to it. */
internal fun seed(change: (JSONObject) -> Unit) {
    val seed = JSONObject(File("stubs/host/standin/backend/seed.json").readText())
    change(seed)
    // The changed seed goes to a temp file deleted when the JVM exits.
    val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
    System.setProperty("backend.seed", file.path)
}
