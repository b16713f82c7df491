package unnamed

import android.content.Context
import com.dorvalin.freshcaller.R

class RemoteConfigManager(context: Context) {
    private var cacheExpirationSeconds = 43200L //12 hours
    private lateinit var firebaseRemoteConfig: mc0

    /**
     * Runs at construction, so firebaseRemoteConfig is set before getRemoteConfig can reach the
     * lateinit.
     */
    init {
        this.initialize()
    }

    fun initialize() {
        this.firebaseRemoteConfig = mc0.c()
        getRemoteConfig().e(R.xml.firebase_defaults )

        val remoteConfig = getRemoteConfig()
        val settingsBuilder = nc0.b()
        settingsBuilder.a(3600L)
        val settings = nc0(settingsBuilder, null)
        yv1.c(remoteConfig.c, va0(remoteConfig, settings, 2))

        getRemoteConfig().e(R.xml.firebase_defaults)
    }

    /**
     * Re-runs initialize, then requests a fetch with the 12-hour expiry, ignores its completion
     * and returns the config.
     */
    fun fetchConfig() = initialize().also {
        getRemoteConfig().a(cacheExpirationSeconds)
            .b { }
    }.let { getRemoteConfig() }

    fun getRemoteConfig() = firebaseRemoteConfig
}
