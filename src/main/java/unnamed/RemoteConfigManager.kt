/*
 * Holds the Firebase Remote Config singleton. It loads defaults from XML, sets a one-hour minimum
 * fetch interval and starts fetches on request.
 */
package unnamed

import android.content.Context
import com.dorvalin.freshcaller.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfigManager(context: Context) {
    private var cacheExpirationSeconds = 43200L //12 hours
    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    init {
        this.initialize()
    }

    fun initialize() {
        this.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        getRemoteConfig().setDefaultsAsync(R.xml.firebase_defaults )

        val remoteConfig = getRemoteConfig()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        val settings = settingsBuilder.build()
        remoteConfig.setConfigSettingsAsync(settings)

        getRemoteConfig().setDefaultsAsync(R.xml.firebase_defaults)
    }

    /**
     * Re-applies the setup, starts a fetch with a 43200-second (12 hour) cache age and returns the
     * instance at once. The fetch completes later, and the fetched values are not activated here.
     */
    fun fetchConfig() = initialize().also {
        getRemoteConfig().fetch(cacheExpirationSeconds)
            .addOnCompleteListener { }
    }.let { getRemoteConfig() }

    fun getRemoteConfig() = firebaseRemoteConfig
}
