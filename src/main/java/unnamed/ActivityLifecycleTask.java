/*
 * Reports one activity lifecycle event to the analytics client of the owner's service when the
 * task executes: mode 0 reports a pause and any other mode a destroy, each wrapping the activity
 * and passing the task's startElapsedMillis.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

public final class ActivityLifecycleTask extends GuardedTask {
   public final int mode;
   public final ServiceHolder owner;
   public final Activity activity;

   public ActivityLifecycleTask(ServiceHolder owner, Activity activity, int mode) {
      super(owner.service, true);
      this.mode = mode;
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void execute() {
      switch (this.mode) {
         case 0: {
            AnalyticsClient client = this.owner.service.analyticsClient;
            // Throws NullPointerException if the service has no analytics client at the moment the
            // task runs.
            Objects.requireNonNull(client, "null reference");
            Activity activity = this.activity;
            client.onActivityPaused(new ActivityWrapper<>(activity), this.startElapsedMillis);
            return;
         }
         default: {
            AnalyticsClient client = this.owner.service.analyticsClient;
            Objects.requireNonNull(client, "null reference");
            Activity activity = this.activity;
            client.onActivityDestroyed(new ActivityWrapper<>(activity), this.startElapsedMillis);
            return;
         }
      }
   }
}
