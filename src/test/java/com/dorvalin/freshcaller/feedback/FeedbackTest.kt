/*
 * Walks from a logged-in start through the home screen's avatar and status sheet to the feedback
 * activity, then checks what that screen sends and what it refuses. The setup asserts that the
 * status sheet's row started the feedback activity and builds the activity from that same intent.
 * Tests then type text, attach files through the host's picker and read the result from the
 * feedback stored in the backend. Timing matters here: typed text is read after a pause and close
 * taps merge, so type and attach sleep before acting, and waitFor idles the main looper between
 * polls.
 */
package com.dorvalin.freshcaller.feedback

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import standin.backend.Backend
import standin.host.answerPicker
import unnamed.AgentStatusBottomSheet

/** Send feedback: from home's status sheet to the feedback screen, with attachments, to the backend. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FeedbackTest {

    /**
     * Built in setup from the intent the status sheet started, so the tests run against the screen
     * the app itself asked for.
     */
    private lateinit var feedback: FeedbackActivity

    @Before
    fun openFeedbackFromHome() {
        storeLogin()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val home = Robolectric.buildActivity(HomeActivity::class.java, waitFor("home") { shadowOf(app).nextStartedActivity }).setup().get()
        val fragment = waitFor("the home screen") { home.supportFragmentManager.findFragmentByTag(HomeFragment.TAG)?.view }
        fragment.findViewById<View>(R.id.toolbarAvatarClickableView).performClick()
        waitFor("the status sheet") { home.supportFragmentManager.findFragmentByTag(AgentStatusBottomSheet.TAG)?.view }
            .findViewById<View>(R.id.giveFeedbackRow).performClick()
        val intent = waitFor("the feedback screen") { shadowOf(app).nextStartedActivity }
        // The started intent must target the feedback activity before it is used to build one.
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        feedback = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
    }

    @Test
    fun feedbackWithAnAttachmentReachesTheBackendAndTheScreenCloses() {
        type("The dial pad is great")
        attach(file("screen.txt", 1200))
        waitFor("the attachment listed") { attachmentList().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvAttachmentName)?.text?.toString() }
            .let { assertEquals("screen.txt", it) }
        waitFor("send enabled") { send().takeIf { it.isEnabled } }.performClick()
        // The stored feedback is copied to a list inside Backend.use, and singleOrNull makes the
        // wait hold until exactly one item exists.
        val sent = waitFor("the backend keeps the feedback") { Backend.use { it.feedback.toList() }.singleOrNull() }
        assertEquals("The dial pad is great", sent.description_text)
        assertEquals(listOf("screen.txt"), sent.attachments.map { it.name })
        // The 1200 bytes written by file must arrive unchanged, which shows that the content
        // reached the backend as well as the name.
        assertEquals(1200, sent.attachments.single().attachment!!.size())
        waitFor("the screen closes") { feedback.takeIf { it.isFinishing } }
        // The message is read from the toast's custom view through its toastMessage field, not
        // from plain toast text.
        @Suppress("deprecation")
        assertEquals(feedback.getString(R.string.feedback_submitted),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastMessage).text.toString())
    }

    @Test
    fun emptyTextTooManyOrTooLargeAttachmentsKeepTheFeedbackFromBeingSent() {
        // Empty text: sending stays off.
        type("   ")
        // Whitespace-only text counts as empty, so send stays off.
        assertFalse(send().isEnabled)
        type("Calls drop")
        waitFor("send enabled") { send().takeIf { it.isEnabled } }
        // Over 15 MB in all: sending turns off, and on again once the file is removed.
        attach(file("video.mp4", 15_000_001))
        // The file is 15,000,001 bytes, one byte over 15,000,000, and that is already enough to
        // turn sending off.
        waitFor("send off over 15 MB") { send().takeIf { !it.isEnabled } }
        // Deleting the row must turn send back on, which shows the total is worked out again from
        // the attachments that remain.
        waitFor("the file's row") { attachmentList().findViewHolderForAdapterPosition(0) }
            .itemView.findViewById<View>(R.id.ivDeleteAttachment).performClick()
        waitFor("send on again") { send().takeIf { it.isEnabled } }
        // Five attachments are the most the screen takes.
        repeat(5) { attach(file("log$it.txt", 100)) }
        // After five 100-byte files, the add button turns off while all five are still listed, and
        // sending stays allowed.
        waitFor("adding turned off at five") { addAttachment().takeIf { !it.isEnabled && feedback.attachmentsAdapter.itemCount == 5 } }
        assertTrue(send().isEnabled)
        // None of the steps above sent anything, so the backend must hold no feedback.
        assertTrue(Backend.use { it.feedback.isEmpty() })
    }

    private fun type(text: String) {
        feedback.findViewById<EditText>(R.id.etFeedbackDesc).setText(text)
        // The text is read after a short pause in typing.
        Thread.sleep(250)
        // Idling after the pause lets the delayed read run before the caller checks send.
        idle()
    }

    /** Taps add attachment and picks [file] in the host's picker. */
    private fun attach(file: File) {
        // Taps closer together than 400 ms count as one.
        Thread.sleep(450)
        addAttachment().performClick()
        // takeIf turns a false answer into null, so waitFor keeps retrying until the picker has
        // taken the file.
        waitFor("the picker") { answerPicker(feedback, file).takeIf { it } }
        idle()
    }

    /**
     * All files share one temp folder, so a reused name overwrites the earlier file; every byte is
     * the letter a, so size is the only thing that varies.
     */
    private fun file(name: String, size: Int) = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("pick").toFile(), name)
        .apply { writeBytes(ByteArray(size) { 'a'.code.toByte() }) }

    private fun attachmentList() = feedback.findViewById<RecyclerView>(R.id.rvFeedbackAttachments)

    private fun send() = feedback.findViewById<TextView>(R.id.tvFeedbackSubmit)

    private fun addAttachment() = feedback.findViewById<TextView>(R.id.tvAddAttachment)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Any non-null value ends the wait, including false. That is why callers turn false into null
     * with takeIf. 500 rounds of 10 ms come to about 5 s plus idle time.
     */
    private fun <T> waitFor(what: String, value: () -> T?): T {
        repeat(500) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }
}
