/*
 * Wraps one call that clears a conditional user property into a task run through GuardedTask. The
 * constructor stores the property name, event name and parameters. execute later hands them to the
 * analytics client held by the shared service context.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ClearConditionalPropertyTask extends GuardedTask {
    public final String propertyName;
    public final String eventName;
    public final Bundle params;
    public final ServiceContext serviceContext;

    public ClearConditionalPropertyTask(ServiceContext serviceContext, String propertyName, String eventName, Bundle params) {
        // The true flag is passed on to GuardedTask unchanged.
        super(serviceContext, true);
        this.serviceContext = serviceContext;
        this.propertyName = propertyName;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public final void execute() {
        AnalyticsClient analyticsClient = this.serviceContext.service;
        // The client is read when the task runs, not when it is built, so a service still unset at
        // that moment throws here with "null reference".
        Objects.requireNonNull(analyticsClient, "null reference");
        analyticsClient.clearConditionalUserProperty(this.propertyName, this.eventName, this.params);
    }
}
