/*
 * Checks the force-update dialog and the in-app review prompt that home shows, by starting the app
 * from the launcher with chosen remote-config values. The values go into the remoteconfig system
 * property as a comma-separated key=value string, and tests change that property between checks.
 * The After method clears it so that no values carry over to the next test. startHome must run
 * first in each test because it sets home. asks and calls then change the property or the call
 * count and idle the looper before dialogs or the review sheet are read.
 */
package com.dorvalin.freshcaller.feedback

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import unnamed.InAppReviewBottomSheet

/**
 * The prompts home shows from remote config: force update and the in-app review, from
 * the app's start with the values the project publishes given to the remote-config stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PromptsTest {

    private lateinit var home: HomeActivity
    /**
     * A getter, so each use looks the fragment up again; the cast throws if home has no fragment
     * under that tag.
     */
    private val fragment get() = home.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment

    @After
    fun forgetPublishedValues() {
        // A system property outlives the test, so without this the next test would start with
        // these values.
        System.clearProperty("remoteconfig")
    }

    @Test
    fun aNewerReleaseAsksToUpdateAndItsButtonsOpenTheStoreOrCloseTheApp() {
        startHome("force_update_version=3.12.0,force_update_priority=medium")
        val dialog = waitFor("the update dialog") { showingDialog() }
        assertEquals(home.getString(R.string.forceupdate_dialog_content), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Drains every intent home started and picks the first one with the market scheme,
        // skipping any others.
        val store = waitFor("the store") { generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.data?.scheme == "market" } }
        assertEquals("market://details?id=${home.packageName}", store.data.toString())
        // Back from the store without updating, the update is still due.
        shadowOf(home).receiveResult(store, Activity.RESULT_CANCELED, null)
        val again = waitFor("the dialog again") { showingDialog() }
        assertTrue(again.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // At medium priority the negative button closes the app.
        assertTrue(home.isFinishing)
    }

    @Test
    fun onlyAReleaseAboveThisVersionWithAPriorityOtherThanLowAsks() {
        // The app's defaults: this version, low priority.
        startHome("")
        assertNull(showingDialog())
        // 3.11.2 asks and 3.11.1, checked below, does not, so only a release strictly above the
        // running version asks.
        assertTrue(asks("3.11.2", "medium"))
        // A two-part version such as 3.12 still compares as newer.
        assertTrue(asks("3.12", "high"))
        // At high priority there is no way out but the update.
        assertEquals(View.GONE, (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertFalse(asks("3.11.1", "high"))
        // Older, though later when read as text.
        assertFalse(asks("3.9.0", "high"))
        // Even a much newer release does not ask at low priority.
        assertFalse(asks("4.0.0", "low"))
    }

    @Test
    fun theReviewPromptAtTheThresholdRunsThePlayReviewFlow() {
        startHome("app_review_threshold=0")
        val sheet = waitFor("the review prompt") { reviewSheet() }
        sheet.requireView().findViewById<View>(R.id.tvReviewButtonYes).performClick()
        // The review flow has run once ratingPromptShown turns true; takeIf keeps the wait going
        // while it is false.
        waitFor("the review flow has run") { fragment.miscellaneousStore.ratingPromptShown().get().takeIf { it } }
        waitFor("the prompt closes") { (reviewSheet() == null).takeIf { it } }
    }

    @Test
    fun thePromptWaitsForTheThresholdComesBackAfterLaterAndObeysItsSwitch() {
        // The app's defaults: the prompt is on, after 10 calls; none made yet.
        startHome("")
        assertNull(reviewSheet())
        calls(10)
        waitFor("the review prompt") { reviewSheet() }.requireView().findViewById<View>(R.id.tvReviewButtonNo).performClick()
        waitFor("the prompt closes") { (reviewSheet() == null).takeIf { it } }
        // Choosing No does not mark the prompt as shown, so it can come back at a later count.
        assertFalse(fragment.miscellaneousStore.ratingPromptShown().get())
        calls(11)
        waitFor("the review prompt again") { reviewSheet() }.requireView().findViewById<View>(R.id.aivCloseIcon).performClick()
        waitFor("the prompt closes") { (reviewSheet() == null).takeIf { it } }
        // Turning the switch off through the property keeps the prompt away at the next call
        // count.
        System.setProperty("remoteconfig", "in_app_review_display_switch=false")
        calls(12)
        assertNull(reviewSheet())
        System.setProperty("remoteconfig", "")
        // Once the prompt is marked shown, it stays away even with the switch back at its default.
        fragment.miscellaneousStore.ratingPromptShown().set(true)
        calls(13)
        assertNull(reviewSheet())
    }

    private fun startHome(published: String) {
        // Set before the splash screen starts, so the values are in place from the app's first
        // start.
        System.setProperty("remoteconfig", published)
        storeLogin()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        home = Robolectric.buildActivity(HomeActivity::class.java, waitFor("home") { shadowOf(app).nextStartedActivity }).setup().get()
        // A non-empty number title marks home as loaded, so tests begin after its startup work.
        waitFor("home shows the default number") {
            home.supportFragmentManager.findFragmentByTag(HomeFragment.TAG)?.view?.findViewById<TextView>(R.id.toolbarNumberTitle)?.text?.takeIf { it.isNotEmpty() }
        }
    }

    /** The call count home sees reaching [count]; prompts closer together than half a second count as one. */
    private fun calls(count: Int) {
        // Waiting 550 ms keeps this update apart from the previous one; the 100 ms afterwards
        // gives the change time before the looper is idled.
        Thread.sleep(550)
        fragment.viewModel.callCount.value = count
        Thread.sleep(100)
        idle()
    }

    /** Publishes the release and its priority; whether home then asks to update. */
    private fun asks(version: String, priority: String): Boolean {
        System.setProperty("remoteconfig", "force_update_version=$version,force_update_priority=$priority")
        // The last dialog is dismissed first, so any dialog showing afterwards came from this
        // check.
        ShadowDialog.getLatestDialog()?.dismiss()
        home.checkForceUpdate()
        idle()
        return showingDialog() != null
    }

    /**
     * Only the most recent dialog is looked at, and only while it is showing.
     */
    private fun showingDialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /**
     * The sheet counts only while it is added and has a view, so a sheet being removed reads as
     * gone.
     */
    private fun reviewSheet(): Fragment? =
        fragment.childFragmentManager.findFragmentByTag(InAppReviewBottomSheet.TAG)?.takeIf { it.view != null && it.isAdded }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Any non-null value ends the wait, including false, so Boolean checks are turned into null
     * with takeIf; 500 rounds of 10 ms come to about 5 s plus idle time.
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
