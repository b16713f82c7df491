package unnamed;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HeapCrashHandler {
    /**
     * Interface for listening to errors that caused Heap to disable itself.
     */
    public interface ErrorListener {
    }

    public static volatile boolean isDisabled = false;
    public static ErrorListener errorListener;
    public static hc1 heapSession;
    public static final AtomicBoolean disableGuard = new AtomicBoolean(false);

    public static void disableOnError(final Throwable error) {
        try {
            // guarantee disable code is only run once
            if (!disableGuard.compareAndSet(false, true)) {
                return;
            }

            Log.e("Heap", "Disabling Heap due to unhandled exception/error:\n" + Log.getStackTraceString(error));

            hc1 session = heapSession;
            if (session != null) {
                session.b(false);
            }

            // Set before the listener call, so a null or failing listener, swallowed below, cannot
            // leave this false.
            isDisabled = true;

            ((t3) errorListener).k(error);
        } // If we encounter any error in this error reporting, just bail.
        catch (ThreadDeath t) {
            // ThreadDeath is rethrown so thread stopping still works; any other failure is
            // ignored.
            throw t;
        } catch (final Throwable ignore) {
        }
    }
}
