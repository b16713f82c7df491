/*
 * Runs task as a Callable returning null and records the current thread in runner during the run.
 * Even if task throws, it marks itself FINISHED and clears runner afterwards.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ThreadTrackingTask2 extends RunnableFutureBase implements Callable {

    public ThreadTrackingTask2(Runnable r) {
        super(r);
    }

    @Override
    public Object call() {
        runner = Thread.currentThread();
        try {
            task.run();
            return null;
        } finally {
            lazySet(RunnableFutureBase.FINISHED);
            runner = null;
        }
    }
}
