/*
 * One-shot callback that turns a post-init notification into a message on the service client's
 * handler. The connection id given at construction travels with the message, and the client
 * reference is dropped after the first call.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

public final class PostInitCallback extends CallbacksStub {

    public final int connectionId;

    /**
     * Non-final on purpose: it is cleared after the first completion and acts as a flag for
     * whether the callback has already fired.
     */
    public ServiceClient client;

    public PostInitCallback(ServiceClient client, int connectionId) {
        this.client = client;
        this.connectionId = connectionId;
    }

    public final void onPostInitComplete(int i, IBinder iBinder, Bundle bundle) {
        Checks.checkNotNull(this.client, "onPostInitComplete can be called only once per call to getRemoteService");
        ServiceClient serviceClient = this.client;
        int id = this.connectionId;
        Handler handler = serviceClient.handler;
        // Message code 1 carries the connection id in arg1, -1 in arg2 and a task holding the
        // reported status, binder and bundle, so the work runs on the handler's thread rather than
        // the binder thread.
        handler.sendMessage(handler.obtainMessage(1, id, -1, new PostInitCompleteTask(serviceClient, i, iBinder, bundle)));
        // Clearing the client means a second call finds it null at the check above.
        this.client = null;
    }
}
