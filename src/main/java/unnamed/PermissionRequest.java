/*
 * Reports the current grant state of a set of permissions to an activity's permission-result
 * callback, without showing any prompt. run checks each permission against the activity's own
 * package and passes the results, index-aligned with the input array, together with the stored
 * request code.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionRequest implements Runnable {
    public final String[] permissions;

    public final Activity activity;

    public final int requestCode;

    public PermissionRequest(String[] permissionsToRequest, Activity requestingActivity, int code) {
        this.permissions = permissionsToRequest;
        this.activity = requestingActivity;
        this.requestCode = code;
    }

    @Override
    public void run() {
        int[] grantResults = new int[this.permissions.length];
        PackageManager packageManager = this.activity.getPackageManager();
        String packageName = this.activity.getPackageName();
        int permissionCount = this.permissions.length;
        // The activity must implement the result callback, or the cast after this loop fails. An
        // empty array still delivers an empty result.
        for (int i = 0; i < permissionCount; i++) {
            grantResults[i] = packageManager.checkPermission(this.permissions[i], packageName);
        }
        ((ActivityCompat.OnRequestPermissionsResultCallback) this.activity).onRequestPermissionsResult(this.requestCode, this.permissions, grantResults);
    }
}
