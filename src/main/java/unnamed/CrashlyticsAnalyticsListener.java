/*
 * Receives analytics messages and logs each one at verbose level when that tag allows it. Messages
 * that carry a name are forwarded as events to one of two receivers.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public class CrashlyticsAnalyticsListener implements AnalyticsBridge.MessageListener {

  public AnalyticsEventReceiver clxConnector;

  public AnalyticsEventReceiver fallbackConnector;

  @Override
  public void onMessageTriggered(int id, Bundle extras) {
    String messageString = String.format(Locale.US,
      "Analytics listener received message. ID: %d, Extras: %s",
      id, extras);

    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", messageString, null);
    }

    String breadcrumbName = extras.getString("name");
    // Messages without a name are only logged and are not forwarded.
    if (breadcrumbName != null) {
      Bundle breadCrumbParams = extras.getBundle("params");
      // A missing params bundle becomes an empty one, so both the origin check and the receiver
      // always get a Bundle.
      if (breadCrumbParams == null) {
        breadCrumbParams = new Bundle();
      }

      // Events whose origin is "clx" go to the clx receiver, all others to the fallback.
      AnalyticsEventReceiver connectorToUse;
      if ("clx".equals(breadCrumbParams.getString("_o"))) {
        connectorToUse = clxConnector;
      } else {
        connectorToUse = fallbackConnector;
      }

      // An unset receiver drops the event.
      if (connectorToUse != null) {
        connectorToUse.onEvent(breadcrumbName, breadCrumbParams);
      }
    }

  }
}
