/*
 * Base for background work that runs only while its host is not disabled. Any exception from
 * execute is passed to host.reportError along with this task's reportErrors flag.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public abstract class GuardedTask implements Runnable {

    public final ServiceContext host;
    public final boolean reportErrors;
    /**
     * Both stamps, wall-clock and elapsed realtime, are taken when the task is constructed, not
     * when it runs.
     */
    public final long startTimeMillis;
    public final long startElapsedMillis;

    public GuardedTask(ServiceContext host, boolean reportErrors) {
        this.host = host;
        Objects.requireNonNull(host);
        this.startTimeMillis = System.currentTimeMillis();
        this.startElapsedMillis = SystemClock.elapsedRealtime();
        this.reportErrors = reportErrors;
    }

    public abstract void execute();

    public void onFinished() {
    }

    @Override
    public final void run() {
        // A disabled host skips the work but still runs the finishing hook.
        if (host.disabled) {
            onFinished();
            return;
        }
        // run calls onFinished after a caught exception and on the disabled path, but not after
        // execute returns normally.
        try {
            execute();
        } catch (Exception e) {
            host.reportError(e, false, reportErrors);
            onFinished();
        }
    }
}
