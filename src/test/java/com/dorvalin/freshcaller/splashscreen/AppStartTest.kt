/*
 * Checks a cold start with no stored session: the launcher intent starts the splash screen, which
 * leads to LoginActivity, whose URL field and login button are shown. nextStartedActivity waits
 * for the splash to hand over, since the splash only moves on after its logo has loaded.
 */
package com.dorvalin.freshcaller.splashscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import com.dorvalin.freshcaller.Freshcaller
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherEndsOnTheLoginScreenWhenNobodyIsLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        // The test runs against the app's own application class.
        assertTrue(app is Freshcaller)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

        Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup()
        val next = nextStartedActivity()

        assertEquals(LoginActivity::class.java.name, next.component?.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        val url = login.findViewById<View>(R.id.loginFreshcallerUrl)
        // A width above zero shows the field has been laid out, not just made visible.
        assertTrue(url.isShown && url.width > 0)
        assertTrue(login.findViewById<View>(R.id.loginButton).isShown)
    }

    /** The splash leaves once its logo has loaded, which Glide does off the main thread. */
    private fun nextStartedActivity(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Up to 200 rounds of 10 ms, about two seconds, before failing.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("the splash screen started nothing")
    }
}
