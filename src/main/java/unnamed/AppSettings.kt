package unnamed

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's settings store, injected into the home screen; it holds the app's default shared
 * preferences.
 */
@Singleton
class AppSettings @Inject constructor(val preferences: SharedPreferences)
