/*
 * Returns true only when every given permission is granted to the application; an empty list also
 * gives true.
 */
package unnamed

import android.app.Application
import android.content.pm.PackageManager

class PermissionChecker(val application: Application) : PermissionValidator {
    override fun matchesAny(vararg permissions: String): Boolean {
        return permissions.toList().all {
            PermissionCompat.checkSelfPermission(application, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
