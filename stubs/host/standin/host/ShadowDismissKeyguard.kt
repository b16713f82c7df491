/*
 * The device's keyguard, as Robolectric plays it, with one fault mended: Android takes a null callback in
 * KeyguardManager.requestDismissKeyguard (the call screen asks so, to show over the lock screen), while Robolectric's
 * shadow calls the callback it was given. Registered in src/test/resources/robolectric.properties.
 */
package standin.host

import android.app.Activity
import android.app.KeyguardManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowKeyguardManager

@Implements(KeyguardManager::class)
class ShadowDismissKeyguard : ShadowKeyguardManager() {

    /** With no callback there is no one to tell; with one, Robolectric's keyguard answers it. */
    @Implementation
    override fun requestDismissKeyguard(activity: Activity, callback: KeyguardManager.KeyguardDismissCallback?) {
        if (callback != null) super.requestDismissKeyguard(activity, callback)
    }
}
