/*
 * Filters measurement events by the registry's key set, then relays each matching event to the
 * registry's callback as message type 2, with a Bundle whose "events" entry holds the mapped event
 * name.
 */
package unnamed;

import android.os.Bundle;

/**
 * A {@link MeasurementSdk.EventListener} that forwards subscribed event names to the
 * registry's listener.
 */
public final class AnalyticsEventListener implements MeasurementSdk.EventListener {
  public final ListenerRegistry source;

  public AnalyticsEventListener(ListenerRegistry source) {
    this.source = source;
  }

  @Override
  public final void onEvent(String str, String name, Bundle params, long timestampMillis) {
    if (!source.keys.contains(name)) {
        return;
    }

      Bundle bundle = new Bundle();
      String mappedName = Logger3.mapEventName(name);
      // Falls back to the raw name when mapEventName returns null.
      bundle.putString("events", mappedName == null ? name : mappedName);

      ((AnalyticsMessageListener)source.callback).onMessageTriggered(2, bundle);
  }
}
