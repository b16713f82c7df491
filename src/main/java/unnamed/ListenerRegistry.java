/*
 * Keeps an analytics listener and a set of keys, and subscribes a listener bound to this registry
 * on construction.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ListenerRegistry {
	public final AnalyticsBridge.Listener callback;
	public final Set<String> keys;

	public ListenerRegistry(EventPublisher analyticsEventsPublisher, AnalyticsBridge.Listener subscriber) {
		this.callback = subscriber;
		analyticsEventsPublisher.subscribe(new RegistryEventListener(this));
		keys = new HashSet<>();
	}
}
