/*
 * Runs one of four calls on an rg2 service, chosen by the taskType that the constructors set. The
 * first constructor takes a ServiceContext, a type code and a payload whose class must match that
 * code. The second constructor fixes the type at 3 and keeps an rk2, whose l field leads to the
 * service. execute casts owner and payload to match the type and passes along timestamp or
 * elapsedTime, which are not declared here and so come from GuardedTask's hierarchy.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.Objects;

public final class AnalyticsTask extends GuardedTask {
    public final int taskType;
    public final Object owner;
    public final Object payload;

    public AnalyticsTask(ServiceContext serviceContext, Object object, int n) {
        super(serviceContext, true);
        this.taskType = n;
        this.owner = serviceContext;
        this.payload = object;
    }

    /**
     * The default branch of execute expects an rk2 owner and an Activity payload, so it serves
     * type 3 and also any code other than 0, 1 or 2.
     */
    public AnalyticsTask(rk2 callbacks, Activity activity) {
        super(callbacks.l, true);
        this.taskType = 3;
        this.owner = callbacks;
        this.payload = activity;
    }

    @Override
    public final void execute() {
        switch (this.taskType) {
            case 0: {
                rg2 service = ((ServiceContext)this.owner).f;
                // If the service field is not set yet, requireNonNull throws NullPointerException
                // with "null reference" and the call is not made.
                Objects.requireNonNull(service, "null reference");
                // Type 0 needs a Bundle payload and sends it with the task's timestamp rather than
                // elapsedTime.
                service.setConditionalUserProperty((Bundle)this.payload, this.timestamp);
                return;
            }
            case 1: {
                rg2 service = ((ServiceContext)this.owner).f;
                Objects.requireNonNull(service, "null reference");
                // Type 1 needs a String payload and sends it with elapsedTime.
                service.beginAdUnitExposure((String)this.payload, this.elapsedTime);
                return;
            }
            case 2: {
                rg2 service = ((ServiceContext)this.owner).f;
                Objects.requireNonNull(service, "null reference");
                // Type 2 needs a vj2 payload, which is passed on with no time value.
                service.registerOnMeasurementEventListener((vj2)this.payload);
                return;
            }
            default: {
                rg2 service = ((rk2)this.owner).l.f;
                Objects.requireNonNull(service, "null reference");
                Activity activity = (Activity)this.payload;
                // The Activity is wrapped in an a71 before it goes to the service, together with
                // elapsedTime.
                service.onActivityResumed(new a71<Activity>(activity), this.elapsedTime);
                return;
            }
        }
    }
}
