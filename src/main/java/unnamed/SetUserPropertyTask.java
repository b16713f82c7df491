/*
 * A guarded task that asks the service context's analytics client for user properties of the given
 * appId and origin, honouring the internal flag, and passes the callback along. onFinished calls
 * the callback with null.
 */
package unnamed;

import java.util.Objects;

public final class SetUserPropertyTask extends GuardedTask
{
    public final ServiceContext context;
    public final String appId;
    public final String origin;
    public final boolean includeInternal;
    public final ResultCallback3 callback;

    public SetUserPropertyTask(ServiceContext context, String appId, String origin, boolean includeInternal, ResultCallback3 callback) {
        super(context, true);
        this.context = context;
        this.appId = appId;
        this.origin = origin;
        this.includeInternal = includeInternal;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        AnalyticsClient analyticsClient = context.analyticsClient;
        // If the client is missing, a NullPointerException with the message 'null reference' is
        // thrown before any request is made.
        Objects.requireNonNull(analyticsClient, "null reference");
        analyticsClient.getUserProperties(appId, origin, includeInternal, callback);
    }

    @Override
    public final void onFinished() {
        callback.onResult(null);
    }
}
