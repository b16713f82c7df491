/*
 * Provider that builds one of two objects from three injected providers, chosen by index. Index 0
 * wires a RemoteRepository from a lookup, a network manager and a scheduler provider; any other
 * index builds an AppMigration. For the migration, the remote config string android_app_migration
 * is parsed as JSON for three date strings. Any failure there leaves the configuration null
 * instead of stopping construction. The three provider fields are cast to different types in each
 * branch, so each must supply the type its branch expects.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.dorvalin.freshcaller.network.NetworkManager;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class ServiceFactory2 implements Provider {
    public final int index;
    public final Provider2 applicationProvider;
    public final Provider2 remoteConfigProvider;
    public final Provider2 loginProvider;

    @Override
    public Object get() {
        switch (index) {
            case 0: {
            Provider2 p1 =   applicationProvider;
            Provider2 p2 =  remoteConfigProvider;
            Provider2 p3 =  loginProvider;            
            RemoteLookup remoteLookup = (RemoteLookup) p1.get();
            NetworkManager networkManager = (NetworkManager) p2.get();
            SchedulerProvider schedulerProvider = (SchedulerProvider) p3.get();
            return new RemoteRepository(remoteLookup, networkManager, schedulerProvider);
        }

            default: { 
            Application application = (Application) applicationProvider.get();
            RemoteConfigManager remoteConfigUtils = (RemoteConfigManager) remoteConfigProvider.get();
            CallSheetController loginHandler = (CallSheetController) loginProvider.get();

            // Kotlin null checks fail fast, naming the parameter, if a provider returned null.
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(remoteConfigUtils, "remoteConfigUtils");
            Intrinsics.checkNotNullParameter(loginHandler, "loginHandler");
            
            AppMigration.MigrationConfiguration migrationConfiguration = null;
            try {
                JSONObject jsonObject;
                String rawMigrationConfig = remoteConfigUtils.fetchConfig().getString("android_app_migration");
                // The inner catch logs malformed JSON or a missing date key as an error. The outer
                // catch handles failures from fetchConfig or its getString and logs them at debug
                // level.
                try {
                    jsonObject = new JSONObject(rawMigrationConfig);
                    String alertDate = jsonObject.getString("alert_date");
                    String notifyDate = jsonObject.getString("notify_date");
                    String deadLineDate = jsonObject.getString("deadline_date");
                    // All three dates must be non-empty. For example, an empty notify_date leaves
                    // the configuration null even when the other two are set.
                    if (!alertDate.isEmpty() && !deadLineDate.isEmpty() && !notifyDate.isEmpty()) {
                        migrationConfiguration = new AppMigration.MigrationConfiguration(alertDate, notifyDate, deadLineDate);
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                }
            } catch (Exception e){
                Timber.d(Intrinsics.stringPlus("Exception in Migration ", e.getMessage()));
            }

            Context context = application.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "application.applicationContext");
            
            CallNotificationManager notificationManager =
                    new CallNotificationManager(context, loginHandler,
                            remoteConfigUtils);
            Context applicationContext = application.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "application.applicationContext");
            // The current time is read once per call and passed along with the configuration.
            Date localDate = Calendar.getInstance().getTime();
            Intrinsics.checkNotNullExpressionValue(localDate, "getInstance().time");

                    return new AppMigration(applicationContext, "Ringbase", notificationManager, migrationConfiguration, localDate, null);
                }
        }
    }

    /**
     * capacity becomes index, which picks the branch in get. A value of 0 builds a
     * RemoteRepository, and any other value builds an AppMigration.
     */
    public ServiceFactory2(Provider2 p1, Provider2 p2, Provider2 p3,  int capacity) {
   this.applicationProvider = p1;
   this.remoteConfigProvider = p2;
   this.loginProvider = p3;
        this.index = capacity;
    }
}
