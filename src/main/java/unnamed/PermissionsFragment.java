package unnamed;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class PermissionsFragment
        extends Fragment {
    public Map<String, ze1<fc1>> pendingRequests = new HashMap<String, ze1<fc1>>();

    @Override
    public void b0(Bundle bundle) {
        super.b0(bundle);
        this.I0(true);
    }

    @Override
    @TargetApi(value=23)
    public void i0(int n, String[] stringArray, int[] nArray) {
        // Only results for request code 42 are handled; all others are ignored.
        if (n != 42) {
            return;
        }
        boolean[] blArray = new boolean[stringArray.length];
        for (n = 0; n < stringArray.length; ++n) {
            String permission = stringArray[n];
            uf0 host = this.E;
            // False when the fragment has no host.
            boolean bl = host != null && host.L(permission);
            blArray[n] = bl;
        }
        for (n = 0; n < stringArray.length; ++n) {
            String permission = stringArray[n];
            ze1<fc1> request = this.pendingRequests.get(stringArray[n]);
            if (request == null) {
                Object marker = PermissionsSource.b;
                Log.e("mk1", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                // Returning here leaves later permissions undelivered, while earlier ones were
                // already delivered and removed from pendingRequests.
                return;
            }
            this.pendingRequests.remove(stringArray[n]);
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
            boolean bl = nArray[n] == 0;
            request.e(new fc1(permission, bl, blArray[n]));
            request.a();
        }
    }
}
