package com.dorvalin.freshcaller.calls

import android.Manifest
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.storeLogin
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Home from the app's start, with the session a login left and the microphone prompt accepted before. */
internal fun home(): FragmentActivity {
    storeLogin()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    val intent = waitFor("home") { shadowOf(app).nextStartedActivity }
    assertEquals(HomeActivity::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { idle() }
}

/** The call screen the app started. */
internal fun callScreen(): FragmentActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = waitFor("the call screen") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == CallActivity::class.java.name } }
    return Robolectric.buildActivity(CallActivity::class.java, intent).setup().get().also { idle() }
}

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

private fun <T> waitFor(what: String, value: () -> T?): T {
    repeat(500) { idle(); value()?.let { return it }; Thread.sleep(10) }
    throw AssertionError("no $what")
}
