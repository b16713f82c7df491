/*
 * Holds an executor and exposes the instance registered in the app container.
 */
package unnamed;

import java.util.Objects;

public class CrashlyticsEntry {

    public final Executor2 executor;

    public CrashlyticsEntry(Executor2 executor2) {
        this.executor = executor2;
    }

    /**
     * Checks that the container is not deleted, then looks up this class; a missing component
     * throws NullPointerException with a message.
     */
    public static CrashlyticsEntry getInstance() {
        AppContainer app = AppContainer.getInstance();
        app.checkNotDeleted();
        CrashlyticsEntry instance = (CrashlyticsEntry) app.components.get(CrashlyticsEntry.class);
        Objects.requireNonNull(instance, "FirebaseCrashlytics component is not present.");
        return instance;
    }
}
