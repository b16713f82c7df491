/*
 * Runnable that captures a dispatcher and four arguments when it is built and forwards them to
 * Dispatcher.dispatch when it runs.
 */
package unnamed;

public final class ScheduledDispatch
implements Runnable {
    public final Dispatcher dispatcher;
    public final ItemSnapshot firstSnapshot;
    public final ItemSnapshot secondSnapshot;
    public final long  timestamp;
    public final boolean force;

    @Override
    public final void run() {
        // Every field is final, so each run repeats the same call and always passes null as the
        // last argument.
        this.dispatcher.dispatch(firstSnapshot, secondSnapshot, timestamp, force, null);
    }

    public ScheduledDispatch(Dispatcher dispatcher, ItemSnapshot itemSnapshot, ItemSnapshot itemSnapshot2, long l, boolean bl) {
        this.dispatcher = dispatcher;
        this.firstSnapshot = itemSnapshot;
        this.secondSnapshot = itemSnapshot2;
        this.timestamp = l;
        this.force = bl;
    }
}
