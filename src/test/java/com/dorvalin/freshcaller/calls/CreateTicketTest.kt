package com.dorvalin.freshcaller.calls

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.calls.intenthandler.CallIntentHandlerActivity
import com.dorvalin.freshcaller.integrations.freshdesk.FreshdeskCreateTicketActivity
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
import standin.backend.Backend
import standin.twilio.ShadowCall
import standin.twilio.ShadowVoice
import unnamed.TicketDetails

/** A helpdesk ticket for a call, from the post-call sheet of a call placed from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class CreateTicketTest {

    @Test
    fun aTicketCreatedAfterTheCallShowsOnHome() {
        val home = home()
        val callScreen = endedCall("tel:+14155550142")
        tap(postCallActions(callScreen), "Create ticket")

        // The ticket screen names the call's contact as requester.
        val ticket = ticketScreen()
        assertEquals("Hank Scorpio", ticket.text(R.id.etCreateTicketRequester))
        ticket.type(R.id.etCreateTicketSubject, "Invoice question")
        ticket.type(R.id.etCreateTicketDesc, "The customer asks about the May invoice.")
        ticket.type(R.id.etCreateTicketPrivateNote, "Call back tomorrow")
        waitFor("the form accepted") { ticket.findViewById<Button>(R.id.createTicketButton).takeIf { it.isEnabled } }.performClick()

        // The backend keeps the ticket for the call; the screen closes.
        val created = waitFor("the ticket on the backend") { Backend.use { it.tickets.lastOrNull() } }
        assertEquals(listOf("Invoice question", "The customer asks about the May invoice."), listOf(created.form.subject, created.form.description))
        assertEquals(listOf(created.id), Backend.use { it.callRecord(created.callId).tickets })
        waitFor("the ticket screen closes") { ticket.takeIf { it.isFinishing } }

        // The sheet now opens the ticket instead; closing it shows home's ticket card, which opens the ticket's link too.
        val link = "https://northwind-help.example.com/tickets/${created.id}"
        waitFor("the open-ticket action") { postCallActions(callScreen).takeIf { titles(it) == listOf("Open ticket", "Close") } }
        tap(postCallActions(callScreen), "Open ticket")
        val viewed = waitFor("the ticket opened") { generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW } }
        assertEquals(link, viewed.dataString)
        tap(postCallActions(callScreen), "Close")
        waitFor("the call screen closes") { callScreen.takeIf { it.isFinishing } }
        val card = waitFor("the ticket card") { home.findViewById<View>(R.id.ticketCreatedCard).takeIf { it.isShown } }
        card.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
    }

    @Test
    fun theFormAsksForItsRequiredFields() {
        home()
        val intent = Intent(RuntimeEnvironment.getApplication(), FreshdeskCreateTicketActivity::class.java)
            .putExtra(FreshdeskCreateTicketActivity.EXTRA_CONTACT_DETAILS, TicketDetails("9001", "601", "Hank Scorpio", "freshdesk"))
            .putExtra(FreshdeskCreateTicketActivity.EXTRA_REQUEST_ID, "17")
        val ticket = Robolectric.buildActivity(FreshdeskCreateTicketActivity::class.java, intent).setup().get()
        val button = ticket.findViewById<Button>(R.id.createTicketButton)
        val error = ticket.findViewById<TextView>(R.id.cetErrorView)

        // A subject without a description: the description's message shows and nothing can be sent.
        ticket.type(R.id.etCreateTicketSubject, "Invoice question")
        waitFor("the description's message") { error.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Enter a description", error.text.toString())
        assertFalse(button.isEnabled)

        // Every required field filled: the message goes and the ticket can be sent.
        ticket.type(R.id.etCreateTicketDesc, "The customer asks about the May invoice.")
        waitFor("the form accepted") { button.takeIf { it.isEnabled } }
        assertTrue(error.visibility != View.VISIBLE)

        // An emptied subject stops it again; a description emptied again shows its message.
        ticket.type(R.id.etCreateTicketSubject, " ")
        waitFor("the form refused") { button.takeIf { !it.isEnabled } }
        ticket.type(R.id.etCreateTicketDesc, "")
        waitFor("the description's message") { error.takeIf { it.visibility == View.VISIBLE } }
        assertTrue(Backend.use { it.tickets.isEmpty() })
    }

    // -- the app, from its start with the session a login left --

    private fun ticketScreen(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = waitFor("the ticket screen") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == FreshdeskCreateTicketActivity::class.java.name } }
        return Robolectric.buildActivity(FreshdeskCreateTicketActivity::class.java, intent).setup().get().also { idle() }
    }

    /** The user types into a field; the form reads it once typing pauses. */
    private fun Activity.type(id: Int, text: String) {
        findViewById<TextView>(id).text = text
        repeat(30) { idle(); Thread.sleep(10) }
    }
}
