/*
 * AppBuildRepository backed by Melbevia. getForBuildType sets up the Go client with a storage
 * directory and the build type value, and getNoteById stores an auth token. Both actions are
 * deferred until the Completable is subscribed.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Application
import com.dorvalin.freshcaller.backend.model.BuildType
import io.reactivex.Completable
import melbevia.Melbevia

class GoClientFactory(private val application: Application) : AppBuildRepository {

    @TargetApi(21)
    override fun getForBuildType(buildType: BuildType): Completable {
        return Completable.fromAction {
            // API 21+ uses noBackupFilesDir, which auto backup excludes; older levels use
            // filesDir.
            Melbevia.setupGoClient(
                if (SdkLevels.isAtLeastLollipop)
                    application.noBackupFilesDir.absolutePath
                else
                    application.filesDir.absolutePath, buildType.value
            )
        }
    }

    override fun getNoteById(token: String): Completable {
        return Completable.fromAction { AuthTokenTask(token)() }
    }
}
