/*
 * Process-wide helper for binding to services and releasing those bindings after a delay.
 * getInstance lazily creates one ServiceBinderImpl under LOCK from the application context and
 * main looper. unbindService removes one client connection and, when none remain, schedules the
 * unbind through the handler.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Message;

import java.util.concurrent.Executor;

public abstract class ServiceBinder {
    public static final Object LOCK = new Object();
    public static ServiceBinderImpl sInstance;

    public static ServiceBinder getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                // Passes the application context rather than the caller's, together with the main
                // looper for the handler.
                sInstance = new ServiceBinderImpl(context.getApplicationContext(), context.getMainLooper());
            }
        }
        return sInstance;
    }

    public abstract boolean bindService(ServiceConfig config, ServiceConnection serviceConnection, String tag, Executor executor);

    /**
     * Requires this to be a ServiceBinderImpl and the connection to be registered under the config
     * built from the arguments; otherwise it throws ClassCastException or IllegalStateException.
     */
    public final void unbindService(String action, String packageName, int bindFlags, ServiceConnection serviceConnection, String callerTag, boolean useDynamic) {
        ConnectionStatus status;
        ServiceConfig config = new ServiceConfig(action, packageName, bindFlags, useDynamic);
        ServiceBinderImpl binder = (ServiceBinderImpl) this;
        synchronized (binder.connectionStatus) {
            status = (ConnectionStatus) binder.connectionStatus.get(config);
            if (status == null) {
                throw new IllegalStateException("Nonexistent connection status for service config: " + config.toString());
            } else if (status.connections.containsKey(serviceConnection)) {
                status.connections.remove(serviceConnection);
                // last client gone: schedule the delayed unbind
                if (status.connections.isEmpty()) {
                    // The message has what 0 and the config as payload and is delivered only after
                    // unbindDelayMs.
                    Message message = binder.handler.obtainMessage(0, config);
                    binder.handler.sendMessageDelayed(message, binder.unbindDelayMs);
                }
            } else {
                throw new IllegalStateException("Trying to unbind a GmsServiceConnection  that was not bound before.  config=" + config.toString());
            }
        }
    }
}
