/*
 * Creates threads named from a prefix plus a counter kept per factory, using the task-worker
 * prefix or the general one depending on the flag.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final boolean isTaskWorker;
    public final AtomicInteger counter;

    public NamedThreadFactory(androidx.work.a configuration, boolean isTaskWorker) {
        this.isTaskWorker = isTaskWorker;
        counter = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name = isTaskWorker ? "WM.task-" : "androidx.work-";
        // incrementAndGet starts at 1, so the first thread is named WM.task-1 or androidx.work-1,
        // and threads created at the same time still get distinct numbers.
        return new Thread(runnable,
                kc.l(name)
                                .append(counter.incrementAndGet())
                                .toString());
    }
}
