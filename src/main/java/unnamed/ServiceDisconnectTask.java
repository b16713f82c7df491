/*
 * A Runnable that removes the connection record stored under a callback's binder from the owning
 * service's connection map. If a record was present, it also unlinks that record from the binder's
 * death notifications.
 */
package unnamed;

import android.os.IBinder;

public class ServiceDisconnectTask implements Runnable {
    public final BrowserService.ServiceCallbacks connection;
    public final BrowserService.ServiceCallbackItem binderHolder;

    public ServiceDisconnectTask(BrowserService.ServiceCallbacks current, BrowserService.ServiceCallbackItem previousBinder) {
        this.connection = current;
        this.binderHolder = previousBinder;
    }

    @Override
    public void run() {
        // Drops the connection registered for the binder and stops watching for its death.
        final IBinder previousBinder = ((BrowserService.ServiceCallbackBinder) binderHolder).getBinder();
        final BrowserService.ConnectionRecord previousConnection =
                connection.service.connections.remove(previousBinder);
        // The removal gives null when nothing is registered for the binder, for example when this
        // task runs a second time, and then nothing more happens.
        if (previousConnection != null) {
            ((BrowserService.ServiceCallbackBinder) previousConnection.binderHolder).getBinder().unlinkToDeath(previousConnection, 0);
        }
    }
}
