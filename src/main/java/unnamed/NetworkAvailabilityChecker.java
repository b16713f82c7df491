/*
 * Reports whether the device has a connected active network, using the ConnectivityManager reached
 * through the inherited l field. checkInitialized runs first; performInit returns false.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkAvailabilityChecker extends InitGuard {
    public NetworkAvailabilityChecker(iv2 owner) {
        super(owner);
    }

    public final boolean isNetworkConnected() {
        NetworkInfo info;
        this.checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager)this.l.l.getSystemService("connectivity");
        try {
            // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission, so a
            // SecurityException is treated as having no network.
            info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        }
        catch (SecurityException securityException) {
            info = null;
        }
        boolean bl = true;
        // A null info means there is no active network, and that gives false.
        if (info == null || !info.isConnected()) {
            bl = false;
        }
        return bl;
    }

    @Override
    public final boolean performInit() {
        return false;
    }
}
