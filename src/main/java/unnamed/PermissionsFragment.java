/*
 * A retained fragment that turns permission results into Rx emissions. Each pending request is a
 * PublishSubject kept in pendingRequests under its permission name. onRequestPermissionsResult
 * emits one Permission for each subject, holding the granted state and a rationale flag, then
 * completes the subject and removes it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class PermissionsFragment
        extends Fragment {
    public Map<String, PublishSubject<Permission>> pendingRequests = new HashMap<String, PublishSubject<Permission>>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The instance is retained so the pending map survives a configuration change while the
        // system permission dialog is open.
        this.setRetainInstance(true);
    }

    @Override
    @TargetApi(value=23)
    public void onRequestPermissionsResult(int n, String[] stringArray, int[] nArray) {
        // Only results for request code 42 are handled; other codes are ignored.
        if (n != 42) {
            return;
        }
        // All rationale flags are worked out before any emission, and each is false while the
        // fragment has no host.
        boolean[] blArray = new boolean[stringArray.length];
        for (n = 0; n < stringArray.length; ++n) {
            String permission = stringArray[n];
            boolean bl = this.getHost() != null && this.shouldShowRequestPermissionRationale(permission);
            blArray[n] = bl;
        }
        for (n = 0; n < stringArray.length; ++n) {
            String permission = stringArray[n];
            PublishSubject<Permission> request = this.pendingRequests.get(stringArray[n]);
            if (request == null) {
                Object marker = PermissionsSource.TAG;
                Log.e("mk1", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                // Returns at the first permission with no subject, so the permissions after it in
                // the same result get no emission and stay pending.
                return;
            }
            // The entry is removed before emitting, so each subject receives at most one value.
            this.pendingRequests.remove(stringArray[n]);
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
            boolean bl = nArray[n] == 0;
            request.onNext(new Permission(permission, bl, blArray[n]));
            request.onComplete();
        }
    }
}
