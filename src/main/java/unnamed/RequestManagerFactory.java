/*
 * ManagerRetriever factory that creates a new ImageRequestManager on each call, passing all four
 * arguments straight to its constructor.
 */
package unnamed;

import android.content.Context;

public final class RequestManagerFactory implements ManagerRetriever.Factory {
    @Override
    public BaseRequestManager createRequestManager(ImageLoader generatedAppGlideModule, RequestLifecycle requestTracker, RequestTreeNode connectivityMonitorFactory, Context context) {
        return new ImageRequestManager(generatedAppGlideModule, requestTracker, connectivityMonitorFactory, context);
    }
}
