package unnamed

import android.annotation.TargetApi
import android.app.Application
import com.dorvalin.freshcaller.backend.model.BuildType
import melbevia.Melbevia

class GoClientFactory(private val application: Application) : AppBuildRepository {

    @TargetApi(21)
    override fun getForBuildType(buildType: BuildType): CompletableTask {
        return CallableTask(FunctionAction({
            // From Lollipop on, the Go client stores its files under noBackupFilesDir, which keeps
            // them out of Auto Backup; older releases use filesDir.
            Melbevia.setupGoClient(
                if (SdkLevels.isAtLeastLollipop)
                    application.noBackupFilesDir.absolutePath
                else
                    application.filesDir.absolutePath, buildType.value
            )
        }, 0))
    }

    override fun getNoteById(token: String): CompletableTask {
        // Wraps AuthTokenTask in the same task form that setup uses.
        return CallableTask(FunctionAction(AuthTokenTask(token), 0))
    }
}
