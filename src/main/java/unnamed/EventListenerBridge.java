/*
 * Forwards measurement events to a proxy listener. A RemoteException from the proxy is caught and
 * logged as a warning instead of reaching the caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventListenerBridge implements AppEventListener {
    public final EventHandlerProxy listener;
    public final AppMeasurementDynamiteService service;

    public EventListenerBridge(AppMeasurementDynamiteService service, EventHandlerProxy listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onEvent(String appEventName, String appEventOrigin, Bundle params, long timestamp) {
        try {
            this.listener.onEvent(appEventName, appEventOrigin, params, timestamp);
        } catch (RemoteException e) {
            final AppLogger appLogger = service.a;
            // Without a logger on the service, the failure is dropped silently.
            if (appLogger != null) {
                appLogger.getLog().warning.log("Event listener threw exception", e);
            }
        }
    }
}
