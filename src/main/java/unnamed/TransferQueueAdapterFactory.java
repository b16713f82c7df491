/*
 * Supplies TransferQueueAdapter instances through a lazily created single factory held in a nested
 * holder class.
 */
package unnamed;

public final class TransferQueueAdapterFactory implements Provider {
    /**
     * The JVM initializes Holder on first access, so INSTANCE is built on first use without
     * explicit locking.
     */
    public static final class Holder {
        public static final TransferQueueAdapterFactory INSTANCE = new TransferQueueAdapterFactory();
    }

    @Override // unnamed.Provider
    public Object get() {
        // Each call builds a fresh adapter; only the factory is shared.
        return new TransferQueueAdapter();
    }
}
