/*
 * Checks that a call dialled from the home keypad, on an account seeded with the CRM integration,
 * hands off to an installed CRM app when the far end hangs up. The test registers a CRM package
 * whose activity accepts https view intents, dials through the dial pad, and waits for the call to
 * connect and show its contact. It then hangs up from the remote side and checks the view intent
 * the app started and the agent's availability on the backend.
 */
package com.dorvalin.freshcaller.calls

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.dialpad.DialPadFragment
import com.dorvalin.freshcaller.dialpad.views.DialPadKeyButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.twilio.voice.Call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import standin.backend.Backend
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice

/** Open in the CRM: on an account with the CRM integration, a call dialled from home opens the CRM once it ends. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class CrmLaunchTest {

    /**
     * Runs after each test so the CRM seed doesn't carry into other tests in the same JVM.
     */
    @After
    fun seed() {
        System.clearProperty("backend.seed")
    }

    @Test
    fun aCallDialledFromHomeOpensTheCrmWhenItEnds() {
        // Set before home() so the app starts from the CRM seed instead of the default one.
        System.setProperty("backend.seed", "stubs/host/standin/backend/seed-sales360.json")
        val home = home()
        val app = RuntimeEnvironment.getApplication()
        // The CRM app is installed on the device and takes its links.
        val crm = ComponentName("com.freshdesk.freshsales.mobile", "com.freshdesk.freshsales.mobile.Launch")
        // Installing the package, adding its activity and giving it a filter for https view
        // intents lets the package manager resolve the app's links to it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = crm.packageName })
        shadowOf(app.packageManager).addActivityIfNotPresent(crm)
        shadowOf(app.packageManager).addIntentFilterForActivity(crm, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })

        // Selecting the keypad tab brings up the dial pad fragment.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.keypadMenuId
        // The user types once the dial pad shows the last outgoing country's code.
        val pad = waitFor("the dial pad") { home.supportFragmentManager.fragments.filterIsInstance<DialPadFragment>()
            .firstOrNull { it.view?.findViewById<TextView>(R.id.digits)?.text?.toString() == "+1-" } }
        "4155550142".forEach { press(pad, it) }
        // The fab places a call to the typed digits.
        pad.requireView().findViewById<View>(R.id.fab).performClick()
        val callScreen = callScreen()
        val leg = waitFor("the call connects") { ShadowVoice.calls.lastOrNull()?.takeIf { it.state == Call.State.CONNECTED } }
        // The hang-up waits for the contact's name so the call's details are loaded before the
        // call ends.
        waitFor("the contact's name") { callScreen.text(R.id.userName).takeIf { it == "Hank Scorpio" } }
        Shadow.extract<ShadowCall>(leg).hangUpFarEnd()

        // The call's end opens the CRM's call log page with the call's details, in the CRM app, and completes the call.
        val opened = waitFor("the CRM") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.`package` == crm.packageName } }
        // The handoff is a view intent for the account's call-log page, with extras that name the
        // source app and the agent's number.
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://northwind.voiceapp.example/add_call_log", opened.dataString)
        assertEquals(listOf("freshcaller", "+14155550100"), listOf(opened.getStringExtra("initiator_app"), opened.getStringExtra("freshcaller_number")))
        val callId = Shadow.extract<ShadowCall>(leg).callId
        // The call id must equal the id the shadow gave this leg, so the CRM entry refers to this
        // call.
        assertEquals(listOf(callId, "outgoing", "Hank Scorpio", "+14155550142"),
            listOf("freshcaller_id", "call_direction", "contact_name", "to_number").map { opened.extras!!.get(it) })
        // Duration and notes are only checked for presence, not for value.
        assertTrue(opened.extras!!.containsKey("call_duration") && opened.extras!!.containsKey("call_notes"))
        waitFor("the call screen closes") { callScreen.takeIf { it.isFinishing } }
        // Once the call is handed off, the backend must show the agent in after-call work.
        waitFor("after-call work on the backend") { Backend.use { it.getAgent().available_on }.takeIf { it == Agent.AvailabilityStatus.ACW } }
    }
}
