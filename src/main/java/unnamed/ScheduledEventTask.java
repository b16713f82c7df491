/*
 * Wraps one analytics event log call into a task run through GuardedTask. The constructor stores
 * the origin, name, parameters, two flags and an optional time. execute fills in the time if it is
 * missing and hands all six values to the client in the shared service context.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ScheduledEventTask extends GuardedTask {
    /**
     * May be null; execute then uses the task's inherited timestamp.
     */
    public final Long eventTime;
    public final String origin;
    public final String eventName;
    public final Bundle params;
    public final boolean originFlag;
    public final boolean eventFlag;
    public final ServiceContext serviceContext;

    public ScheduledEventTask(ServiceContext serviceContext, Long eventTime, String origin, String eventName, Bundle params, boolean originFlag, boolean eventFlag) {
        super(serviceContext, true);
        this.serviceContext = serviceContext;
        this.eventTime = eventTime;
        this.origin = origin;
        this.eventName = eventName;
        this.params = params;
        this.originFlag = originFlag;
        this.eventFlag = eventFlag;
    }

    @Override
    public final void execute() {
        Long eventTime = this.eventTime;
        // Fall back to the task's own timestamp when no event time was given
        long longValue = eventTime == null ? this.timestamp : eventTime.longValue();
        AnalyticsClient analyticsClient = this.serviceContext.service;
        // The client is looked up when the task runs, so a service still unset then throws "null
        // reference" and no event is logged.
        Objects.requireNonNull(analyticsClient, "null reference");
        analyticsClient.logEvent(this.origin, this.eventName, this.params, this.originFlag, this.eventFlag, longValue);
    }
}
