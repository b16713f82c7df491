/*
 * Reports an activity's start or stop to the analytics service held by the owner's SDK, passing
 * along the startElapsedMillis value inherited from GuardedTask. The constructor records the
 * activity and a mode, and execute picks the callback from that mode.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

public final class ActivityLifecycleTask2 extends GuardedTask {
    public final int mode;
    public final ActivityLifecycleListener owner;
    public final Activity activity;

    public ActivityLifecycleTask2(ActivityLifecycleListener owner, Activity activity, int mode) {
        super(owner.sdk, true);
        this.mode = mode;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // Mode 0 reports onActivityStarted; every other mode, such as 1, reports
        // onActivityStopped.
        switch (mode) {
            case 0:
                {
                    AnalyticsClient analyticsClient = owner.sdk.service;
                    // Here and in the stop branch, a missing service throws NullPointerException
                    // with "null reference".
                    Objects.requireNonNull(analyticsClient, "null reference");
                    Activity activity = this.activity;
                    analyticsClient.onActivityStarted(new WrappedObject<>(activity), startElapsedMillis);
                    return;
                }
            default:
                {
                    AnalyticsClient analyticsClient = owner.sdk.service;
                    Objects.requireNonNull(analyticsClient, "null reference");
                    Activity activity = this.activity;
                    analyticsClient.onActivityStopped(new WrappedObject<>(activity), startElapsedMillis);
                    return;
                }
        }
    }
}
