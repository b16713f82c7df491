/*
 * Drops the running thread to background priority, then runs the subclass's task.
 */
package unnamed;

public abstract class PriorityRunnable implements Runnable {
    public abstract void runTask();

    @Override
    public final void run() {
        // Background thread priority
        android.os.Process.setThreadPriority(10);
        runTask();
    }
}
