package unnamed

import android.app.Activity
import dagger.android.AndroidInjection

/**
 * Static helpers the screens share.
 */
object CallNameFormatter {

    /** Injects an activity from the injector the application hands out. */
    @JvmStatic
    fun inject(activity: Activity) {
        AndroidInjection.inject(activity)
    }
}
