/*
 * Creates daemon threads named from a prefix plus a counter, taking the counter from the
 * AtomicLong this class extends. The constructors set the priority, which defaults to 5, and
 * choose whether threads use the NamedThread subclass or a plain Thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The counter is shared by every thread this factory creates, so names never repeat within one
 * factory.
 */
public final class NamedThreadFactory2 extends AtomicLong implements ThreadFactory {
    public final String prefix;
    public final int priority;
    public final boolean useNamedThread;

    public NamedThreadFactory2(String prefix) {
        this.prefix = prefix;
        this.priority = 5;
        this.useNamedThread = false;
    }

    public NamedThreadFactory2(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
        this.useNamedThread = false;
    }

    public NamedThreadFactory2(String prefix, int priority, boolean useNamedThread) {
        this.prefix = prefix;
        this.priority = priority;
        this.useNamedThread = useNamedThread;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        StringBuilder sb = new StringBuilder(this.prefix);
        sb.append('-');
        // incrementAndGet starts at 1, so prefix "io" yields "io-1", then "io-2".
        sb.append(incrementAndGet());
        String name = sb.toString();
        Thread thread = this.useNamedThread ? new NamedThread(runnable, name) : new Thread(runnable, name);
        thread.setPriority(this.priority);
        // Daemon threads do not keep the JVM running once the other threads end.
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public String toString() {
        // The label is the prefix wrapped in "RxThreadFactory[" and "]", built with kc helpers.
        StringBuilder builder = kc.l("RxThreadFactory[");
        return kc.j(builder, this.prefix, "]");
    }

    public static final class NamedThread extends Thread {
        public NamedThread(Runnable runnable, String name) {
            super(runnable, name);
        }
    }
}
