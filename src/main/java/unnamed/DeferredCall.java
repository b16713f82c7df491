/*
 * Captures a source, name, value and time so that a later run, on whichever thread executes it,
 * passes all four unchanged to the owner's B method.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public final gr2 owner;
    public final String source;
    public final String name;
    public final Object value;
    public final long time;

    public DeferredCall(gr2 owner, String source, String name, Object value, long time) {
        this.owner = owner;
        this.source = source;
        this.name = name;
        this.value = value;
        this.time = time;
    }

    @Override
    public final void run() {
        this.owner.B(this.source, this.name, this.value, this.time);
    }
}
