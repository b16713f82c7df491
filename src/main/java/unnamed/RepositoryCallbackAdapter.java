/*
 * Holds a call-log repository behind the registry's repository-callback interface.
 */
package unnamed;

public final class RepositoryCallbackAdapter implements CallbackRegistry.RepositoryCallback {
    public final CallLogRepository repository;

    public RepositoryCallbackAdapter(CallLogRepository repository) {
        this.repository = repository;
    }
}
