/*
 * Deferred handling of a custom-action request. When run, it looks up the caller's registration in
 * the service's binder-keyed callback map. If a record exists, it sends -1 with a null bundle to
 * the result receiver; otherwise it logs a warning naming the action and extras.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.service.media.MediaBrowserService;

public class CustomActionRunnable implements Runnable {
    public final MediaBrowserService.ServiceCallbacks callbacks;
    public final MediaBrowserService.ServiceCallbackItem callback;
    public final String action;
    public final ResultReceiver result;
    public final Bundle extras;

    public CustomActionRunnable(
            MediaBrowserService.ServiceCallbacks callbacks, MediaBrowserService.ServiceCallbackItem callback, String action, Bundle extras, ResultReceiver result) {
        this.callbacks = callbacks;
        this.callback = callback;
        this.action = action;
        this.extras = extras;
        this.result = result;
    }

    @Override
    public void run() {
        MediaBrowserService service = callbacks.service;
        // The callback item must be a ServiceCallbackBinder, or this cast throws. Its binder is
        // the key the service stores records under.
        IBinder b = ((MediaBrowserService.ServiceCallbackBinder) callback).getBinder();
        MediaBrowserService.CallbackRecord callbackRecord = (MediaBrowserService.CallbackRecord) service.callbacksByBinder.get(b);
        if (callbackRecord != null) {
            // Only the presence of a record is checked; the record itself is not read further
            // here.
            result.send(-1, null);
        } else {
            Log.w("MBServiceCompat", "sendCustomAction for callback that isn't registered action="
                            + action + ", extras=" + extras);
        }
    }
}
