package unnamed

import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import javax.inject.Inject

/**
 * Whether the app holds runtime permissions: true when any of the given permissions is granted
 * (a null one never is).
 */
class AppPermissions @Inject constructor(private val application: Application) : TagMatcher {
    override fun matchesAny(vararg tags: String?): Boolean = tags.any { permission ->
        permission != null &&
            ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
    }
}
