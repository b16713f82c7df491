/*
 * Runs at application startup to request the backend configuration for a build type, inside a
 * systrace section; the two literals compared in the branch are equal, so PRODUCTION is the type
 * chosen.
 */
package unnamed

import android.app.Application
import android.os.Trace
import com.dorvalin.freshcaller.backend.model.BuildType

/**
 * Initializes the backend configuration for the build type.
 */
class BackendInitializer
    constructor(
        private val backendConfig: AppBuildRepository,
        private val schedulerProvider: SchedulerProvider,
    ) : AppInitializer {

    override fun initialize(application: Application) {
        Trace.beginSection("Softphone.initBackend")
        val buildType =
            if ("production" == "production") {
                BuildType.PRODUCTION
            } else {
                BuildType.STAGING
            }
        // Subscribing on the io scheduler makes the lookup asynchronous, so the trace section ends
        // before the configuration arrives, and its result is not used here.
        backendConfig.getForBuildType(buildType)
            .subscribeOn(schedulerProvider.io)
            .subscribe()
        Trace.endSection()
    }
}
