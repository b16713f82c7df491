/*
 * Drives the call-log screens from the app's start under Robolectric. Each test writes a stored
 * login, launches the splash screen, follows the intent it starts to home, and then polls with
 * waitFor, which idles the main looper between tries, until fragments, rows or backend state
 * appear. Rows are read through texts, which collects visible non-blank TextView strings
 * depth-first, so a row's first string counts as its name. Tests that need other calls point a
 * system property at a changed seed file before starting the app, and the After method clears that
 * property and the recordings one.
 */
package com.dorvalin.freshcaller.calllogs

import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import android.widget.SeekBar
import android.widget.TextView
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.storeLogin
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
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
import standin.backend.Backend

/** Call logs from the app's start with a stored login, against the backend stand-in's calls. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h1200dp")
class CallLogsTest {

    @Test
    fun myCallsListNewestFirstATapOpensTheSummaryAndCallBackStartsTheCall() {
        val home = home()
        val list = list(home, "MyCallsFragment")
        // With this seed, My calls shows exactly two rows, in this order.
        assertEquals(listOf("Peter Gibbons", "Hank Scorpio"), names(list))
        list.getChildAt(0).findViewById<View>(R.id.callsListItemContainer).performClick()
        val sheet = waitFor { find(home, "CallDetailsBottomSheet") }
        sheet.requireView().findViewById<View>(R.id.layviewdetails).performClick()
        // Matching on the number waits until the summary has bound this call's data, not just
        // until the fragment exists.
        val summary = waitFor { find(home, "CallSummaryFragment")?.takeIf { text(it.view, R.id.tvCallSummaryNumber) == "+15125550177" } }
        assertEquals("Peter Gibbons", text(summary.view, R.id.tvCallSummaryName))

        list.getChildAt(1).findViewById<View>(R.id.callsListItemContainer).performClick()
        waitFor { find(home, "CallDetailsBottomSheet") }.requireView().findViewById<View>(R.id.laycaller).performClick()
        // Call back starts the call: the call screen takes it.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each nextStartedActivity call removes one started intent; generateSequence drains them
        // until one whose class name ends with CallActivity, so earlier intents are consumed and
        // skipped.
        waitFor { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className?.endsWith("CallActivity") == true } }
    }


    @Test
    fun allCallsNarrowBySearchAndByFilterAndTheFilterClears() {
        val home = home()
        val list = list(home, "AllCallsFragment")
        val all = find(home, "AllCallsFragment")!!.requireView()
        // One seeded call has no contact and its row shows the raw number, so any name with that
        // number's prefix is mapped to a fixed label before comparing.
        assertEquals(listOf("Unknown contact", "Peter Gibbons", "Hank Scorpio"), names(list).map { if (it.startsWith("+1312")) "Unknown contact" else it })
        all.findViewById<SearchView>(R.id.searchEditText).setQuery("Hank", false)
        // setQuery with submit false filters as the user types; waitFor retries until only the
        // matching row is left.
        waitFor { names(list).takeIf { it == listOf("Hank Scorpio") } }
        all.findViewById<View>(R.id.textSearchCancel).performClick()
        // Cancelling the search brings back all three rows.
        waitFor { list.childCount.takeIf { it == 3 } }

        all.findViewById<View>(R.id.sibFilterCalls).performClick()
        val dialog = waitFor { find(home, "FilterDialogFragment") }.requireView()
        // Choosing the outgoing filter and applying it leaves only the one outgoing call.
        dialog.findViewById<View>(R.id.stvFilterOutgoing).performClick()
        dialog.findViewById<View>(R.id.tvCallLogFilterApply).performClick()
        waitFor { names(list).takeIf { it == listOf("Peter Gibbons") } }
        all.findViewById<View>(R.id.tvClearFiltersButton).performClick()
        waitFor { list.childCount.takeIf { it == 3 } }
    }

    @Test
    fun anUnknownCallersNumberIsAddedToAnExistingContact() {
        val home = home()
        val list = list(home, "AllCallsFragment")
        // The first row may still be the loading placeholder.
        waitFor { list.getChildAt(0)?.findViewById<View>(R.id.callsListItemContainer) }.performClick()
        waitFor { find(home, "CallDetailsBottomSheet") }.requireView().findViewById<View>(R.id.lay_add_to_contact).also { assertTrue(it.isShown) }.performClick()
        // The sheet counts as ready only once its list has bound all three options.
        val options = waitFor { find(home, "AddToContactBottomSheet")?.view?.findViewById<RecyclerView>(R.id.addtoContactsListView)?.takeIf { it.childCount == 3 } }
        // Each option's first visible text is its label.
        assertEquals(listOf("Create new contact", "Add to existing contact", "Close"), (0 until 3).map { texts(options.getChildAt(it)).first() })
        options.getChildAt(1).performClick()
        val contacts = waitFor { find(home, "ExistingContactSelectionBottomSheetFragment")?.view?.findViewById<RecyclerView>(R.id.contactsListView)?.takeIf { it.childCount > 1 } }
        (0 until contacts.childCount).map { contacts.getChildAt(it) }.first { "Hank Scorpio" in texts(it) }.performClick()
        waitFor { find(home, "SaveContactFragment")?.view }
        Thread.sleep(300) // the form reads its fields after their first 200 ms
        val save = home.findViewById<View>(R.id.tvSaveContact)
        waitFor { save.takeIf { it.isEnabled } }.performClick()
        // Passes only once the backend's contact with id 601 carries the unknown caller's number,
        // so the save must reach the backend.
        waitFor { Backend.use { it.getContact("601") }.contact_numbers.map { it.phone_number }.takeIf { "+13125550199" in it } }
    }

    @Test
    fun pullToRefreshShowsACallThatCameInSince() {
        val home = home()
        val list = list(home, "MyCallsFragment")
        // The call is recorded on the backend after the list has loaded, so only a refresh can
        // bring it in.
        Backend.use { it.endCall(it.incomingCall("+16175550123")) }
        val pull = find(home, "MyCallsFragment")!!.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { names(list).takeIf { it.firstOrNull() == "+16175550123" } }
    }

    @Test
    fun aRecordingPlaysSeeksAndPauses() {
        // Set before the app starts so the backend sees it; seedBack clears it afterwards.
        System.setProperty("backend.recordings", "local")
        val home = home()
        list(home, "MyCallsFragment").getChildAt(1).findViewById<View>(R.id.callsListItemContainer).performClick()
        val sheet = waitFor { find(home, "CallDetailsBottomSheet")?.view }
        val icon = sheet.findViewById<View>(R.id.pivCalldetailsPlayPauseRecording)
        val bar = sheet.findViewById<SeekBar>(R.id.sbCalldetails)
        sheet.findViewById<View>(R.id.layrecording).performClick()
        // Playback is read from the activity's media controller, which must report STATE_PLAYING
        // before seeking.
        waitFor { MediaControllerCompat.getMediaController(home)?.playbackState?.takeIf { it.state == PlaybackStateCompat.STATE_PLAYING } }
        // The bar learns the recording's length (185 s, the call's) at the first seek; then a seek moves the playback.
        seek(bar, 0)
        // The range lets the reported length fall up to one second short of 185000 ms.
        waitFor { bar.max.takeIf { it in 184000..185000 } }
        seek(bar, 60000)
        // Progress of at least 60000 together with the playing state on the icon shows that the
        // seek moved playback and playback went on.
        waitFor { (bar.progress >= 60000 && R.attr.state_playing in icon.drawableState).takeIf { it } }
        sheet.findViewById<View>(R.id.layrecording).performClick()
        waitFor { (R.attr.state_stopped in icon.drawableState).takeIf { it } }
    }

    private fun seek(bar: SeekBar, to: Int) {
        // Setting progress alone delivers no seek; calling onStopTrackingTouch on the listener
        // taken from the shadow acts as if the user let go of the thumb.
        bar.progress = to
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    @Test
    fun myCallsPagePastTheFirstPageWhenScrolled() {
        // Copies the second seeded call 30 times with new ids and with days 1 to 28 (it % 28 + 1,
        // so 27 gives 28 and 28 wraps to 1), so this list holds 32 calls spread over more than one
        // page.
        seed { calls -> repeat(30) { calls.put(JSONObject(calls.getJSONObject(1).toString()).put("id", "9$it").put("time", "2024-04-%02dT10:00:00.000Z".format(it % 28 + 1))) } }
        val list = list(home(), "MyCallsFragment")
        // Each scroll to the last row followed by idle lets the list ask for its next page, and
        // ten rounds give paging enough turns to reach the end.
        repeat(10) { list.scrollToPosition(list.adapter!!.itemCount - 1); idle() }
        waitFor { list.adapter!!.itemCount.takeIf { it == 32 } }
    }

    @Test
    fun anEmptyCallListShowsTheEmptyState() {
        // Removing index 0 until the array is empty clears every seeded call.
        seed { calls -> while (calls.length() > 0) calls.remove(0) }
        val home = home()
        waitFor { find(home, "MyCallsFragment")?.view?.findViewById<View>(R.id.emptyState)?.takeIf { it.isShown } }
    }

    /**
     * Clears both properties so one test's seed or recording mode doesn't carry into the next.
     */
    @org.junit.After fun seedBack() { System.clearProperty("backend.seed"); System.clearProperty("backend.recordings") }

    /** The stand-in starts from the seed with [change] made to its calls. */
    private fun seed(change: (JSONArray) -> Unit) {
        // The seed path is relative to the working directory the tests run in.
        val seed = JSONObject(File("stubs/host/standin/backend/seed.json").readText())
        change(seed.getJSONArray("calls"))
        // The changed seed goes to a temp file deleted when the JVM exits, and its path is put in
        // backend.seed; tests call this before home() so the app starts from it.
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        System.setProperty("backend.seed", file.path)
    }

    // -- the app, from its start with the session a login left --

    private fun home(): FragmentActivity {
        // The login has to be on disk before launch so the splash screen goes on to home.
        storeLogin()
        val app = RuntimeEnvironment.getApplication()
        // The splash screen starts home as a new activity instead of returning it, so the started
        // intent is read back and built by hand.
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals("com.dorvalin.freshcaller.home.HomeActivity", intent.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        // Building from the captured intent keeps its extras; idle then runs the work the activity
        // queued on start.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    private fun list(home: FragmentActivity, fragment: String): RecyclerView = waitFor {
        // A child count above zero waits for bound rows, not only for the RecyclerView.
        find(home, fragment)?.view?.findViewById<RecyclerView>(R.id.callRecyclerView)?.takeIf { it.childCount > 0 }
    }

    private fun names(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)).firstOrNull().orEmpty() }

    private fun find(home: FragmentActivity, name: String): Fragment? {
        // Recurses only into the child managers of added fragments, so nested sheets and dialogs
        // are found.
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { if (it.isAdded) all(it.childFragmentManager.fragments) else emptyList() }
        // Matches by simple class name and requires the fragment to be added, so a removed
        // instance still in a list is skipped.
        return all(home.supportFragmentManager.fragments).firstOrNull { it.javaClass.simpleName == name && it.isAdded }
    }

    private fun text(view: View?, id: Int) = view?.findViewById<TextView>(id)?.text?.toString()

    private fun texts(v: View): List<String> = when {
        // Hidden views and their whole subtrees add nothing, so invisible labels never shift a
        // row's first text.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T> waitFor(what: () -> T?): T {
        // Up to 500 tries 10 ms apart, about five seconds plus idling; the first non-null value
        // returns straight from waitFor.
        repeat(500) { idle(); what()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("not there in time")
    }

    /**
     * Runs every task queued on the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
