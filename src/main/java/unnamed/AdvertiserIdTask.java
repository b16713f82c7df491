/*
 * Looks up the advertising ID when the manager is enabled and returns it from call, so the lookup
 * can run on an executor. Play-services connection failures and a missing library are logged and
 * swallowed. Each of those leaves the ID null, so the manager's fallback ID takes its place. A
 * main-thread call and unexpected runtime exceptions are rethrown. A disabled manager yields null
 * without any lookup.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Callable;

public class AdvertiserIdTask implements Callable {
    public final AdvertiserIdManager manager;

    public AdvertiserIdTask(AdvertiserIdManager manager) {
        this.manager = manager;
    }

    @Override
    public Object call() {
        String advertiserId = null;
        AdvertiserIdManager currentManager = this.manager;
        if (currentManager.enabled) {
            boolean isSet = false;
            try {
                advertiserId = AdvertiserIdLookup.fetchInfo(currentManager.context).id;
            } catch (IOException e) {
                Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Connection to Google Play services failed.", e);
            } catch (IllegalStateException e) {
                Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Method called on the main thread.", e);
                // Rethrown after logging, so a caller that scheduled this on the main thread sees
                // the failure instead of a quiet fallback.
                throw e;
            } catch (NoClassDefFoundError e) {
                Log.i("HeapAdvertiserIdManager", "Play services advertising library not found.");
            } catch (Error e) {
                throw e;
            } catch (Throwable th) {
                boolean isSet2 = false;
                try {
                    isSet2 = Class.forName("com.google.android.gms.common.GooglePlayServicesRepairableException").isAssignableFrom(th.getClass());
                } catch (ClassNotFoundException e3) {
                }
                if (isSet2) {
                    Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Connection to Google Play services failed.", th);
                } else {
                    try {
                        isSet = Class.forName("com.google.android.gms.common.GooglePlayServicesNotAvailableException").isAssignableFrom(th.getClass());
                    } catch (ClassNotFoundException e4) {
                    }
                    if (isSet) {
                        Log.i("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Google Play not installed on device.");
                    } else if (th instanceof RuntimeException) {
                        throw ((RuntimeException) th);
                    }
                }
            }
            // Reached for every swallowed failure and for a lookup that returns a null id.
            if (advertiserId == null) {
                advertiserId = this.manager.getFallbackId();
            }
            Log.d("HeapAdvertiserIdManager", "Advertiser ID is: " + advertiserId);
        }
        return advertiserId;
    }
}
