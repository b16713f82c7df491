package com.dorvalin.freshcaller.calls

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.calls.intenthandler.CallIntentHandlerActivity
import com.dorvalin.freshcaller.notification.messages.PushNotificationReceiverService
import com.google.firebase.messaging.RemoteMessage
import com.twilio.voice.Call
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import standin.backend.Backend
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice

/** After the call: the post-call sheet of a call placed from the app's start, through the voice and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class PostCallTest {

    @After
    fun seed() {
        System.clearProperty("backend.seed")
    }

    @Test
    fun closingThePostCallSheetCompletesTheCallAndStartsAfterCallWork() {
        home()
        val callScreen = endedCall("tel:+14155550142")
        // The account has the helpdesk integration and notes: a ticket can be created, a note added.
        assertEquals(listOf("Create ticket", "Add note", "Close"), titles(postCallActions(callScreen)))
        assertTrue(!callScreen.isFinishing)
        assertEquals(Agent.AvailabilityStatus.ONLINE, Backend.use { it.getAgent().available_on })

        // Close completes the call: the call screen closes and the after-call work starts on the backend.
        tap(postCallActions(callScreen), "Close")
        waitFor("the call screen closes") { callScreen.takeIf { it.isFinishing } }
        waitFor("after-call work on the backend") { Backend.use { it.getAgent().available_on }.takeIf { it == Agent.AvailabilityStatus.ACW } }

        // The backend's status push reaches the app: home reads the status again and tells the agent, once it settles.
        deliverPushes()
        val popup = waitFor("the after-call work popup", tries = 1000) { (toastView() as? TextView)?.text?.toString() }
        assertEquals("You are in after-call work. Change your status when you are ready for calls.", popup)
    }

    @Test
    fun withoutTheHelpdeskIntegrationNoTicketIsOffered() {
        System.setProperty("backend.seed", "stubs/host/standin/backend/seed-sales360.json")
        home()
        val callScreen = endedCall("tel:+14155550142")
        assertEquals(listOf("Add note", "Close"), titles(postCallActions(callScreen)))
    }

    // -- the app, from its start with the session a login left --

    /** Play services hands the app the pushes the backend sent. */
    private fun deliverPushes() {
        Backend.use { server -> server.pushes.toList().also { server.pushes.clear() } }.forEach { data ->
            val message = RemoteMessage.Builder("${RuntimeEnvironment.getApplication().packageName}@fcm.googleapis.com").setData(data).build()
            Robolectric.buildService(PushNotificationReceiverService::class.java).create().get().onMessageReceived(message)
            idle()
        }
    }

    @Suppress("DEPRECATION")
    private fun toastView() = ShadowToast.getLatestToast()?.view
}
