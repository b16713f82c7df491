package com.dorvalin.freshcaller.calls

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.calls.intenthandler.CallIntentHandlerActivity
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import com.twilio.voice.Call
import org.junit.Assert.assertEquals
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
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice

/** After the call (J26): the post-call sheet of a call placed from the app's start, through the voice and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class PostCallTest {

    @Test
    fun closingThePostCallSheetCompletesTheCall() {
        home()
        val callScreen = endedCall("tel:+14155550142")
        val callFragment = callScreen.supportFragmentManager.fragments.first { it is CallFragment }
        val sheet = waitFor("the post-call sheet") { callFragment.childFragmentManager.findFragmentByTag("POST_CALL_BOTTOM_SHEET")?.takeIf { it.isAdded && it.view != null } }
        val list = waitFor("the post-call actions") { sheet.requireView().findViewById<RecyclerView>(R.id.postCallActionsListView).takeIf { it.childCount > 0 } }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.actionName).text.toString() }
        // The account has notes but no helpdesk integration: a note can be added, no ticket created.
        assertEquals(listOf("Add note", "Close"), titles)
        assertTrue(!callScreen.isFinishing)

        // Close completes the call: the sheet goes and the call screen closes.
        list.getChildAt(titles.indexOf("Close")).performClick()
        waitFor("the call screen closes") { callScreen.takeIf { it.isFinishing } }
        assertEquals(null, callFragment.childFragmentManager.findFragmentByTag("POST_CALL_BOTTOM_SHEET")?.takeIf { it.isAdded })
    }

    // -- the app, from its start with the session a login left --

    private fun endedCall(uri: String): FragmentActivity {
        Robolectric.buildActivity(CallIntentHandlerActivity::class.java, Intent(Intent.ACTION_CALL, Uri.parse(uri))).setup()
        idle()
        val callScreen = callScreen()
        val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        Shadow.extract<ShadowCall>(leg).hangUpFarEnd()
        waitFor("the call ends") { leg.takeIf { it.state == Call.State.DISCONNECTED } }
        return callScreen
    }

    private fun <T> waitFor(what: String, value: () -> T?): T {
        repeat(500) { idle(); value()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("no $what")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
