/*
 * Timber tree that sends only error-level-and-above logs that carry a Throwable to Crashlytics as
 * recorded exceptions; tag and message are dropped.
 */
package unnamed

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= Log.ERROR
    }
}
