/*
 * Robolectric tests that start the app from the launcher with a stored login, follow the splash
 * screen into HomeActivity, and check its home fragment: the toolbar, the status sheet, the number
 * picker, logout and the work home schedules. startLoggedIn runs before each test and sets
 * controller and home. It returns only once the toolbar shows the default number, so every test
 * starts with the account loaded. Tests act by clicking views and idling the main looper. Results
 * arrive from background threads, so waitFor polls for them. Backend.use reads back what the app
 * sent to the backend.
 */
package com.dorvalin.freshcaller.home

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.storeLogin
import com.dorvalin.freshcaller.backend.model.Agent.AvailabilityStatus
import com.dorvalin.freshcaller.backend.model.Number
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel.ViewEvent
import com.dorvalin.freshcaller.login.LoginActivity
import com.dorvalin.freshcaller.login.LoginDeepLinkActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.util.log.PushLogWorker
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.Backend
import unnamed.AgentStatusBottomSheet
import unnamed.OutgoingNumberPickerSheet
import unnamed.RecentCallsSyncWorker

/** Home, agent status, default number and log out, from the app's start with a stored session. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeTest {

    /**
     * Kept so a test can drive home's lifecycle itself, as the receiver check does with destroy.
     */
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity
    /**
     * Looked up by tag on every read, so it always returns the fragment currently attached; the
     * cast fails with an exception if none is attached yet.
     */
    private val fragment get() = home.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment

    @Before
    fun startLoggedIn() {
        // With a session stored before the splash runs, the splash routes to home rather than to
        // the login screen.
        storeLogin()
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent starts the splash the way the system starts the app.
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The splash starts home asynchronously, so the intent is polled from the shadow
        // application's started activities.
        val intent = waitFor("the splash starts home") { shadowOf(app).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        // Home is built from the splash's own intent, so it sees the extras a real start would
        // give it.
        controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        home = controller.get()
        // setup returning does not mean the account has loaded; the seed's default number name
        // only appears after the backend answers.
        waitFor("home shows the default number") { text(R.id.toolbarNumberTitle).takeIf { it == "Support line" } }
    }

    @Test
    fun homeShowsTheUserTheStatusTheDefaultNumberAndTheTabsAndSchedulesItsWork() {
        val avatar = fragment.requireView().findViewById<DualCharsPlaceholderLetterView>(R.id.toolbarUserAvatarPlaceHolder)
        // The letter view keeps its letters in a private field named text, so reflection reads it,
        // polling until the user has loaded.
        waitFor("the avatar letters") { DualCharsPlaceholderLetterView::class.java.getDeclaredField("text")
            .apply { isAccessible = true }.get(avatar).takeIf { it == "MO" } }
        // The agent starts online, which home shows with the available dot.
        assertEquals(R.drawable.agent_status_dot_available, statusDot())
        val menu = fragment.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu
        assertEquals(listOf("My calls", "All calls", "Contacts", "Keypad"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertFalse(fragment.requireView().findViewById<View>(R.id.logoutProgressText).isShown)
        // Home's workers share the tag user_work; their tags are flattened so each worker's
        // class-name tag can be found.
        val work = WorkManager.getInstance(home).getWorkInfosByTag("user_work").get().flatMap { it.tags }
        assertTrue(work.contains(RecentCallsSyncWorker::class.java.name))
        assertTrue(work.contains(PushLogWorker::class.java.name))
        // The network is there, so the sync runs and reads the stand-in's calls.
        waitFor("the recent-calls sync") { WorkManager.getInstance(home).getWorkInfosByTag(RecentCallsSyncWorker::class.java.name)
            .get().singleOrNull { it.state == WorkInfo.State.SUCCEEDED } }
        // Without notification policy access home listens for it until it is destroyed.
        val policyReceivers = { shadowOf(home.application).registeredReceivers.count { it.broadcastReceiver is HomeActivity.PolicyAccessReceiver } }
        // Exactly one policy receiver is registered while home lives; destroying home must leave
        // none.
        assertEquals(1, policyReceivers())
        controller.destroy()
        assertEquals(0, policyReceivers())
    }

    @Test
    fun homeOpenedOverTheLockScreenAndRecreatedBeforeItsDelayedAddStillShowsItsFragment() {
        // A second HomeActivity is opened through createIntent with showCallsFirst set, as home is
        // opened over the lock screen.
        val overLock = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(home, showCallsFirst = true)).setup()
        // Recreating at once destroys the first instance before its delayed fragment add can run.
        overLock.recreate()
        // The recreated instance must still end up with the fragment and its view.
        waitFor("home's fragment after the delay") { overLock.get().supportFragmentManager.findFragmentByTag(HomeFragment.TAG)?.view }
    }

    @Test
    fun theStatusSheetSetsTheChosenStatus() {
        chooseStatus(AvailabilityStatus.OFFLINE)
        // The status reaches the backend first; the toolbar dot changes once the backend has
        // answered.
        waitFor("the stand-in stores the status") { Backend.use { it.getAgent() }.available_on.takeIf { it == AvailabilityStatus.OFFLINE } }
        waitFor("home shows the status") { statusDot().takeIf { it == R.drawable.agent_status_dot_offline } }
    }

    @Test
    fun theStatusCannotChangeDuringAnActiveCall() {
        // Setting the count directly stands for an ongoing call, without placing one.
        fragment.viewModel.activeCallCount.value = 1
        chooseStatus(AvailabilityStatus.OFFLINE)
        // The sheet refuses the change with a toast instead of calling the backend.
        waitFor("the blocked toast") { ShadowToast.getLatestToast() }
        // The toast carries a custom view, read through the deprecated Toast.getView.
        @Suppress("deprecation")
        assertEquals(home.getString(R.string.cannot_perform_this_action),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastMessage).text.toString())
        // The backend and the dot both still show the agent online.
        assertEquals(AvailabilityStatus.ONLINE, Backend.use { it.getAgent() }.available_on)
        assertEquals(R.drawable.agent_status_dot_available, statusDot())
    }

    @Test
    fun thePickerSetsTheDefaultNumber() {
        // Tapping the toolbar title opens the outgoing-number picker sheet.
        click(R.id.toolBarTitleClickableView)
        val list = sheet<OutgoingNumberPickerSheet>(OutgoingNumberPickerSheet.TAG).requireView().findViewById<RecyclerView>(R.id.numbersList)
        // The seed holds two numbers, so the picker lists two rows.
        assertEquals(2, list.adapter!!.itemCount)
        // Row 1 is the number with id 302, which is not yet the default.
        waitFor("the numbers") { list.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        waitFor("the stand-in stores the number") { defaultNumberId().takeIf { it == "302" } }
        waitFor("home shows the number") { text(R.id.toolbarNumberTitle).takeIf { it == "Sales line" } }
    }

    @Test
    fun aNumberTheStandInRefusesLeavesTheDefaultAndShowsTheError() {
        // The event names id 399, which the backend's numbers lack, so setDefaultNumber fails with
        // a logic error.
        fragment.viewModel.actionSubject.onNext(ViewEvent.SetDefaultNumber(Number.Builder().id("399").name("Gone line").build()))
        // The toolbar title shows the unknown-error text instead of a number name.
        waitFor("home shows the error") { text(R.id.toolbarNumberTitle).takeIf { it == home.getString(R.string.unknown_error) } }
        // The backend's default stays on id 301.
        assertEquals("301", defaultNumberId())
    }

    @Test
    fun logoutFromTheStatusSheetEndsTheSessionAndTheNextStartShowsTheLogin() {
        click(R.id.toolbarAvatarClickableView)
        sheet<AgentStatusBottomSheet>(AgentStatusBottomSheet.TAG).requireView().findViewById<View>(R.id.logoutRow).performClick()
        // The logout row asks for confirmation in an AlertDialog; the positive button goes on with
        // the logout.
        waitFor("the confirm dialog") { ShadowDialog.getLatestDialog() as AlertDialog? }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val page = waitFor("the logout page") { shadowOf(home.application).nextStartedActivity }
        // Logout opens the org's web logout page that the backend's getLogoutUri answers.
        assertEquals("https://northwind.voiceapp.example/sessions/freshid_logout?isMobileApp=true", page.data.toString())
        // The web logout page returns to the app.
        Robolectric.buildActivity(LoginDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("fc://logout"))).setup()
        assertEquals(LoginActivity::class.java.name, waitFor("the login screen") { shadowOf(home.application).nextStartedActivity }.component!!.className)
        // Every user_work entry must be finished, whether cancelled or, for the sync, already
        // succeeded.
        val work = WorkManager.getInstance(home).getWorkInfosByTag("user_work").get()
        // What had not run is cancelled; the recent-calls sync may have finished before.
        assertTrue(work.isNotEmpty() && work.all { it.state.isFinished })
        // A fresh launcher start must now route to login, since the session is gone.
        Robolectric.buildActivity(SplashScreenActivity::class.java, home.packageManager.getLaunchIntentForPackage(home.packageName)).setup()
        assertEquals(LoginActivity::class.java.name, waitFor("the next start") { shadowOf(home.application).nextStartedActivity }.component!!.className)
    }

    /**
     * Opens the status sheet from the avatar and taps the row for the given status; only online
     * and offline can be picked.
     */
    private fun chooseStatus(status: AvailabilityStatus) {
        click(R.id.toolbarAvatarClickableView)
        val list = sheet<AgentStatusBottomSheet>(AgentStatusBottomSheet.TAG).requireView().findViewById<RecyclerView>(R.id.agentStatusList)
        assertEquals(2, list.adapter!!.itemCount)
        // The sheet lists online, then offline.
        val row = if (status == AvailabilityStatus.ONLINE) 0 else 1
        waitFor("the statuses") { list.findViewHolderForAdapterPosition(row) }.itemView.performClick()
        // Lets the tap's main-thread work run before the caller checks the result.
        idle()
    }

    /**
     * The backend flags exactly one number as default; first throws if none is flagged.
     */
    private fun defaultNumberId() = Backend.use { it.getNumbers() }.numbers.first { it.is_default == true }.id

    /**
     * A sheet is added through a fragment transaction, so it is polled until its view exists; the
     * cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> sheet(tag: String): T =
        waitFor("the sheet $tag") { home.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.view != null } } as T

    private fun click(id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Robolectric's shadow drawable records the resource id the drawable was created from, which
     * is compared against the dot drawables.
     */
    private fun statusDot() = shadowOf(fragment.requireView().findViewById<ImageView>(R.id.toolbarAgentStatusIcon).drawable).createdFromResId

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 500 rounds of idling, checking and 10 ms sleeps, about five seconds plus idle time,
     * then fails naming what was awaited. The sleep lets background threads post their results to
     * the main looper.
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
