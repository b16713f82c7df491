/*
 * Each kind value maps to one job. The jobs are: toggling a button from URL validation, timing out
 * a binding, timing out an RPC result, fetching a deferred deep link, handling a service
 * disconnect, running a deferred action, a messaging check, and writing a queue to shared
 * preferences. Each branch casts object to its own type, so whoever creates the task must pair
 * kind and object correctly. The deep link branch reads and updates stored preferences and can
 * schedule a network task on the service's scheduler.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Objects;

// Runs one of several tasks, picked by kind, on the given object.
public class MultiTaskRunnable implements Runnable {

    public MultiTaskRunnable(Object object, int type) {
        this.kind = type;
        this.object = object;
    }


    /**
     * Picks the branch in run; values 0 to 6 are explicit and any other value goes to the
     * preference-saving default.
     */
    public final int kind;
    /**
     * Target of the job; its expected type depends on kind.
     */
    public Object object;

    @Override
    public void run() {
        // Stays null unless the deep link branch builds a valid request URL.
        URL bowUrl = null;
        switch (this.kind){

            case 0:
                String url = ((OrgUrlFragment) object).urlField.getText();
                // Only the empty state disables the button; any other validation result, valid or
                // not, enables it.
                boolean isCharSequenceURLEmpty = ((OrgUrlState) ((OrgUrlFragment) object).validateOrgUrl(url).second) == OrgUrlState.ORG_URL_EMPTY;
                if (isCharSequenceURLEmpty)
                    ((OrgUrlFragment) object).continueButton.setEnabled(false);
                else
                    ((OrgUrlFragment) object).continueButton.setEnabled(true);
                break;

            case 1:
                MessengerConnection connection = (MessengerConnection) object;

                synchronized (connection){
                    // The lock makes this check and fail atomic against other code synchronized on
                    // the connection; only state 1 is failed, so a binding that has moved on is
                    // left alone.
                    if (connection.state == 1)
                        connection.fail(1, "Timed out while binding");
                }

                break;

            case 2:
                TaskResultSource resultSource = (TaskResultSource) object;

                // The warning is logged only if this timeout settled the result; a response that
                // arrived first makes trySetException return false.
                if (resultSource.trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }

                break;

            case 3:
                MeasurementComponent component = (MeasurementComponent) object;

                component.checkOnWorkerThread();

                // Once the link is marked retrieved, this task never fetches it again.
                if (component.service.getPreferences().deepLinkRetrieved.get()) {
                    component.service.getLogger().debug.log("Deferred Deep Link already retrieved. Not fetching again.");
                } else {
                    long retryCount = component.service.getPreferences().deepLinkRetryCount.get();

                    // The counter rises before the limit check, so each run counts as an attempt
                    // even if it later skips for lack of an ad id or a network.
                    component.service.getPreferences().deepLinkRetryCount.set(retryCount + 1);

                    Objects.requireNonNull(component.service);

                    final int maxRetryCount = 5;

                    // retryCount is the value before this run's increment. Counts 0 to 4 try a
                    // fetch, and the run that reads 5 marks the link as retrieved, which allows at
                    // most five attempts.
                    if (retryCount < maxRetryCount) {

                        MeasurementService service = component.service;

                        service.getScheduler().checkOnWorkerThread();

                        MeasurementService.checkInitialized(service.getNetworkMonitor());

                        String packageName = service.getAppMetadata().getPackageName();

                        MeasurementPreferences preferences = service.getPreferences();

                        preferences.checkOnWorkerThread();

                        Objects.requireNonNull((ElapsedClock) preferences.service.clock);

                        long startTime = SystemClock.elapsedRealtime();

                        // The advertising id is cached until its expiry time.
                        String cachedAdId = preferences.adId;
                        Pair<String, Boolean> adidInfo;
                        // The expiry uses elapsedRealtime, so wall-clock changes do not affect the
                        // cache.
                        if (cachedAdId != null && startTime < preferences.adIdExpiry) {
                            adidInfo = new Pair<>(cachedAdId, preferences.limitAdTracking);
                        } else {
                            // The expiry is set before the lookup, so a failed lookup also caches
                            // an empty id until that time.
                            preferences.adIdExpiry = preferences.service.config.getLong(packageName, MeasurementFlags.AD_ID_CACHE_DURATION) + startTime;

                            try {
                                AdIdClient.Info info = AdIdClient.getAdvertisingIdInfo(preferences.service.context);
                                // The id is reset to empty first, so a null id from the client
                                // leaves an empty string instead of the old value.
                                preferences.adId = "";
                                String id = info.id;
                                if (id != null) {
                                    preferences.adId = id;
                                }
                                preferences.limitAdTracking = info.limitAdTracking;
                            } catch (Exception e) {
                                preferences.service.getLogger().debug.log("Unable to get advertising id", e);
                                preferences.adId = "";
                            }
                            adidInfo = new Pair<>(preferences.adId, preferences.limitAdTracking);
                        }

                        // A fetch needs ad id collection enabled, tracking not limited and a
                        // non-empty id; the empty id left by a failed lookup always lands in the
                        // skip branch.
                        if (service.config.isAdIdCollectionEnabled() && !adidInfo.second && !TextUtils.isEmpty(adidInfo.first)) {

                            NetworkMonitor networkMonitor = service.getNetworkMonitor();
                            networkMonitor.checkInitialized();
                            ConnectivityManager connectivityManager = (ConnectivityManager) networkMonitor.service.context.getSystemService("connectivity");
                            NetworkInfo activeNetworkInfo;
                            // A missing connectivity service or a SecurityException counts as no
                            // active network.
                            if (connectivityManager != null) {
                                try {
                                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                } catch (SecurityException e) {
                                    activeNetworkInfo = null;
                                }
                            } else {
                                activeNetworkInfo = null;
                            }

                            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                                MeasurementUtils utils = service.getUtils();
                                service.getAppMetadata().service.config.getSdkVersion();
                                String adId = adidInfo.first;
                                // This equals the retryCount read earlier, so the first attempt
                                // sends 0.
                                long retry = service.getPreferences().deepLinkRetryCount.get() + -1L;

                                try {
                                    StringChecks.checkNotEmpty(adId);
                                    StringChecks.checkNotEmpty(packageName);
                                    String deepLinkUrl = String.format("https://www.googleadservices.com/pagead/conversion/app/deeplink?id_type=adid&sdk_version=%s&rdid=%s&bundleid=%s&retry=%s",
                                            String.format("v%s.%s", Long.valueOf(46000L), Integer.valueOf(utils.getClientVersion())),
                                            adId, packageName, Long.valueOf(retry));
                                    // If the configured debug value matches this package, a test
                                    // flag is appended to the request.
                                    if (packageName.equals(utils.service.config.getString("debug.deferred.deeplink", ""))) {
                                        deepLinkUrl = deepLinkUrl.concat("&ddl_test=1");
                                    }
                                    bowUrl = new URL(deepLinkUrl);
                                } catch (MalformedURLException | IllegalArgumentException e) {
                                    utils.service.getLogger().error.log("Failed to create BOW URL for Deferred Deep Link. exception", e.getMessage());
                                }

                                // bowUrl is still null if building the URL failed above. Otherwise
                                // the request runs as a task on the service's scheduler, with a
                                // callback that holds the service.
                                if (bowUrl != null) {
                                    NetworkMonitor requestMonitor = service.getNetworkMonitor();
                                    DeepLinkCallback callback = new DeepLinkCallback(service);
                                    requestMonitor.checkOnWorkerThread();
                                    requestMonitor.checkInitialized();
                                    requestMonitor.service.getScheduler().execute(new DeepLinkRequestTask(requestMonitor, packageName, bowUrl, callback));
                                }
                            } else {
                                service.getLogger().verbose.log("Network is not available for Deferred Deep Link request. Skipping");
                            }
                        } else {
                            service.getLogger().debug.log("ADID unavailable to retrieve Deferred Deep Link. Skipping");
                        }
                    } else {
                        component.service.getLogger().verbose.log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
                        component.service.getPreferences().deepLinkRetrieved.set(true);

                    }


                }

                break;

            case 4:
                ConnectionHolder holder = (ConnectionHolder) object;

                ServiceClient client = holder.client;

                // The service reference is cleared before the disconnect handler runs, so the
                // handler already sees no service.
                client.service = null;

                client.handleServiceDisconnected();

                break;

            case 5:
                ((DeferredAction) object).perform();
                break;

            case 6:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) object;
                if (firebaseMessaging.g.b()) {
                    firebaseMessaging.h();
                }
                break;

            default:
                PrefsBackedQueue queue = (PrefsBackedQueue) object;

                // Locking items keeps out other code that locks the same list while it is iterated
                // and written.
                synchronized (queue.items) {


                    SharedPreferences.Editor editor = queue.preferences.edit();
                    String key = queue.key;

                    StringBuilder sb = new StringBuilder();
                    Iterator it = queue.items.iterator();
                    // Each item is followed by the separator, the last one included: items a and b
                    // with separator ',' are stored as 'a,b,'. An empty queue stores an empty
                    // string.
                    while (it.hasNext()) {
                        sb.append((String) it.next());
                        sb.append(queue.separator);
                    }
                    String obj = sb.toString();
                    // commit writes synchronously on the running thread.
                    editor.putString(key, obj).commit();
                }

        }

    }
}
