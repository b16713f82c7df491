/*
 * Maps model classes to loaders and picks one by walking the entries in the order they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LoaderRegistry {
    public final List<Entry<?>> entries = new ArrayList<>();

    public static final class Entry<T> {
        public final Class<T> type;
        public final Loader<T> loader;

        public Entry(Class<T> modelClass, Loader<T> loader) {
            this.type = modelClass;
            this.loader = loader;
        }
    }

    /**
     * Returns the first entry whose type equals dataClass or is a supertype of it, so an entry for
     * Object added early shadows every later entry; the method returns null when nothing matches.
     */
    public synchronized <Z> Loader<Z> findLoader(Class<Z> dataClass) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = this.entries.get(i);
            if (entry.type.isAssignableFrom(dataClass)) {
                return (Loader<Z>) entry.loader;
            }
        }
        return null;
    }
}
