/*
 * Supplies a fixed transport event name string through a lazily loaded holder singleton.
 */
package unnamed;

public final class EventsNameProvider implements Provider2 {
    public static final class InstanceHolder {
        public static final EventsNameProvider INSTANCE = new EventsNameProvider();
    }

    @Override
    public Object get() {
        return "com.google.android.datatransport.events";
    }
}
