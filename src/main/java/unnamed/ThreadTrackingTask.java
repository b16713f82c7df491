/*
 * Runnable wrapper that records the thread running its task for as long as the task runs and
 * clears that record afterwards.
 */
package unnamed;

public final class ThreadTrackingTask extends RunnableFutureBase implements Runnable {
    public ThreadTrackingTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
            runner = Thread.currentThread();
        try {
            task.run();
            runner = null;
        } catch (Throwable e) {
            runner = null;
            lazySet(RunnableFutureBase.NULL_STATE);
            ReactiveErrors.onError(e);
        }
    }
}
