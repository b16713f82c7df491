/*
 * Robolectric tests that walk the sign-in flow from the launcher: typing an org URL, returning
 * from the sign-in page through a deep link, the device check, logout, and a session that expires.
 * Each test uses the helpers to build the splash, the login screen and LoginDeepLinkActivity, and
 * to collect the next activity the app started. The backend's answers decide the outcome; tests
 * set its flags (deviceCompromised, expireSession) before the step that reads them. Results are
 * checked in started intents, shared preferences, toasts and isInjectable.
 */
package com.dorvalin.freshcaller.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.storeLogin
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.backend.Backend
import unnamed.isInjectable

/** Log in, device check, log out and session expiry, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginTest {

    /**
     * Sends the app's log output to standard out, to be seen beside the test's results.
     */
    @org.junit.Before fun log() { ShadowLog.stream = System.out }
    /**
     * The org URL the backend answers for; links and stored preferences are compared against it.
     */
    private val org = "https://northwind.voiceapp.example"

    @Test
    fun logsInWithTheOrgUrlAndTheTokenOfTheSignInPage() {
        val login = loginScreen()
        // The short org name alone is enough; the app turns it into the org's authorize page.
        type(login, "northwind")
        val page = next()!!
        assertEquals("$org/sessions/authorize?isMobileApp=true", page.data.toString())

        // The sign-in page returns to the app through this deep link, carrying the token.
        deepLink("fc://login?token=seed-token-maya")
        assertEquals("com.dorvalin.freshcaller.home.HomeActivity", next()!!.component!!.className)
        // isInjectable is true once a session is set up and false after logout or a refused token,
        // as these tests check.
        assertTrue(app().isInjectable())
        assertEquals("seed-token-maya", prefs("session").getString("auth_token", null))
        assertEquals(org, prefs("freshcaller").getString("domain_url", null))
        // The device check passed, so SECURE is stored under misc_device_integrity.
        assertEquals("SECURE", prefs("freshcaller").getString("misc_device_integrity", null))
    }

    @Test
    fun theOrgsWholeHostWithATrailingSpaceOpensItsSignInPage() {
        // The whole host with a trailing space still opens the authorize page.
        type(loginScreen(), "northwind.voiceapp.example ")
        assertEquals("$org/sessions/authorize?isMobileApp=true", next()!!.data.toString())
    }

    @Test
    fun anEmptyOrMalformedUrlShowsTheErrorAndOpensNothing() {
        val login = loginScreen()
        // An empty field and a host with a space are both refused before anything opens.
        for (text in listOf("", "north wind")) {
            type(login, text)
            assertTrue(login.findViewById<View>(R.id.loginfreshcallererrormsg).isShown)
            assertNull(next())
        }
    }

    @Test
    fun aDomainTheBackendDoesNotKnowShowsTheError() {
        val login = loginScreen()
        // The backend rejects an unknown domain with a logic error.
        type(login, "southwind")
        assertTrue(login.findViewById<View>(R.id.loginfreshcallererrormsg).isShown)
        // The button is enabled again, so the user can retry.
        assertTrue(login.findViewById<View>(R.id.loginButton).isEnabled)
        assertNull(next())
    }

    @Test
    fun anErrorFromTheSignInPageLogsOutThere() {
        type(loginScreen(), "northwind")
        // Takes the authorize page so the next started activity is the logout page.
        next()
        // An error from the sign-in page sends the user to the org's logout page instead of home.
        deepLink("fc://login?error=access_denied")
        assertEquals("$org/sessions/freshid_logout?isMobileApp=true", next()!!.data.toString())
        assertFalse(app().isInjectable())
    }

    @Test
    fun aTokenTheBackendRefusesShowsTheErrorAndNoSessionStarts() {
        type(loginScreen(), "northwind")
        next()
        // The backend knows no such token, so its first authorised call fails with
        // SESSION_EXPIRED.
        deepLink("fc://login?token=unknown-token")
        assertNull(next())
        // The refusal shows the unauthorized-user toast, and no activity starts.
        assertEquals(app().getString(R.string.unauthorized_user), ShadowToast.getTextOfLatestToast())
        assertFalse(app().isInjectable())
    }

    @Test
    fun aRefusedAttestationShowsTheDeviceCompromisedDialog() {
        // With this flag set, validateAttestation answers secure = false whatever the device
        // sends.
        Backend.current.deviceCompromised = true
        logIn()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app().getString(R.string.device_security_compromised),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The failed check is stored as COMPROMISED.
        assertEquals("COMPROMISED", prefs("freshcaller").getString("misc_device_integrity", null))
        // The next sign-in checks the device again.
        deepLink("fc://logout")
        next()
        // The flag is still set, so the repeated check also stores COMPROMISED.
        logIn()
        assertEquals("COMPROMISED", prefs("freshcaller").getString("misc_device_integrity", null))
    }

    @Test
    fun logoutTearsTheSessionDownAndBringsTheLoginScreen() {
        logIn()
        // Registers a device on the backend directly, so the test can check that logout
        // unregisters it.
        Backend.current.irisRegisterDevice("push-token", "androidvoip")
        deepLink("fc://logout")
        val login = next()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login screen gets the org URL, so the user need not type it again.
        assertEquals(org, login.getStringExtra(LoginActivity.DOMAIN_URL))
        assertFalse(app().isInjectable())
        assertNull(prefs("session").getString("auth_token", null))
        // No device registration is left for the app's device type.
        assertNull(Backend.current.getIrisIdentifiers("androidvoip").pipeId)
    }

    @Test
    fun anExpiredSessionBringsTheLoginScreenWithTheDomain() {
        val login = logIn()
        // expireSession clears every token, so the next authorised call fails with
        // SESSION_EXPIRED.
        Backend.current.expireSession()
        // The failure is swallowed here; the test checks that the app reacts on its own by
        // starting login.
        login.accountRepository.loadAccount().subscribe({}, {})
        val next = next()!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(org, next.getStringExtra(LoginActivity.DOMAIN_URL))
        assertFalse(app().isInjectable())
    }

    @Test
    fun aSessionThatExpiredBeforeTheStartBringsTheLoginScreenWithTheDomain() {
        storeLogin()
        Backend.current.expireSession()
        Robolectric.buildActivity(SplashScreenActivity::class.java, launcher()).setup()
        // Builds whatever activity the splash started, so its start-up calls hit the expired
        // session.
        Robolectric.buildActivity(Class.forName(next()!!.component!!.className).asSubclass(Activity::class.java)).setup()
        val login = next()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(org, login.getStringExtra(LoginActivity.DOMAIN_URL))
        assertFalse(app().isInjectable())
    }

    @Test
    fun aStoredSessionStartsAgainAtAppStart() {
        storeLogin()
        assertTrue(app().isInjectable())
        Robolectric.buildActivity(SplashScreenActivity::class.java, launcher()).setup()
        assertEquals("com.dorvalin.freshcaller.home.HomeActivity", next()!!.component!!.className)
    }

    /** Logs in as the login screen and the sign-in page do; returns the login screen. */
    private fun logIn(): LoginActivity {
        val login = loginScreen()
        type(login, "northwind")
        next()
        deepLink("fc://login?token=seed-token-maya")
        next()
        return login
    }

    /**
     * With no session stored, the splash must route to the login screen; that screen is returned
     * already set up.
     */
    private fun loginScreen(): LoginActivity {
        Robolectric.buildActivity(SplashScreenActivity::class.java, launcher()).setup()
        val intent = next()!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Asserts the button is enabled before tapping, so a disabled button fails the test here
     * rather than as a missing activity later.
     */
    private fun type(login: LoginActivity, text: String) {
        login.findViewById<TextView>(R.id.loginFreshcallerUrl).text = text
        val button = login.findViewById<View>(R.id.loginButton)
        assertTrue("the login button takes a tap", button.isEnabled)
        button.performClick()
        idle()
    }

    private fun deepLink(uri: String) {
        Robolectric.buildActivity(LoginDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup()
        idle()
    }

    /** The next activity the app started, once its background work has come back. */
    private fun next(): Intent? {
        repeat(500) {
            idle()
            shadowOf(app()).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun app() = RuntimeEnvironment.getApplication()

    private fun launcher() = app().packageManager.getLaunchIntentForPackage(app().packageName)!!

    private fun prefs(name: String) = app().getSharedPreferences(name, Context.MODE_PRIVATE)
}
