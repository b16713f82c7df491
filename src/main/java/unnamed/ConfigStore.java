/*
 * Holds a supplier of configuration data and a string-keyed map of entries that starts empty; the
 * context argument is not kept.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    public final ValueSupplier<ConfigData> configProvider;
    public final Map<String, ConfigEntry> entries;

    public ConfigStore(final Context context, final ValueSupplier<ConfigData> configProvider) {
        entries = new HashMap<>();
        this.configProvider = configProvider;
    }
}
