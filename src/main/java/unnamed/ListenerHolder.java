package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Holds an {@link Executor} and a listener, and delivers a finished {@link Request2} to the
 * listener on that executor.
 */
public final class ListenerHolder implements Listener {
    /**
     * Guards listener, since onCancel may clear it from another thread while onComplete runs.
     */
    public final Object lock = new Object();
    public final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    public Callback2 listener;

    public ListenerHolder(Executor executor, Callback2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Called when the contained {@link Request2} is completed to give the result to the registered
     * listener.
     *
     * @param request The {@link Request2} for which the listener is registered
     */
    @Override
    public final void onComplete(Request2 request) {
        // Cancelled or failed requests never reach the listener.
        if (request.isCancelled() || request.isFailed()) {
            return;
        }

        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        // Delivery happens on the supplied executor, not on the thread that completed the request.
        executor.execute(new ListenerTask(this, request, 11, null));
    }

    /**
     * Clear the listener, prevent it from being called.
     */
    @Override
    public final void onCancel() {
        synchronized (lock) {
            this.listener = null;
        }
    }
}
