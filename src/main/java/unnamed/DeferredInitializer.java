package unnamed;

public abstract class DeferredInitializer extends ProxyAccessBase {

    public boolean initialized;

    public DeferredInitializer(vn2 currentAdProperty) {
        super(currentAdProperty);
        // Counts every construction in l.P, whether or not initialization later succeeds.
        l.P++;
    }

    /**
     * Called once from {@link #initialize()}; when it returns {@code false}, the owner's
     * initialized count is increased and this instance is marked initialized.
     */
    public abstract boolean canInitialize();

    /**
     * Runs the one-time initialization; throws when called a second time after success.
     */
    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // When canInitialize returns true nothing is marked, so initialize may be called again.
        if (!canInitialize()) {
            l.Q.incrementAndGet();
            initialized = true;
        }
    }

    /**
     * Throws when this instance has not been initialized yet.
     */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

}
