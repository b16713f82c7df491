/*
 * Caches one stored boolean: the first getValue reads it from the preferences, using defaultValue
 * when absent, and later reads return the cache until setValue replaces it.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference {
    public boolean cachedValue;
    public final boolean defaultValue;
    public final String key;
    public boolean loaded;
    public final PreferenceStore storage;

    public BooleanPreference(final PreferenceStore storage, final String key, final boolean defaultValue) {
        this.storage = storage;
        Checks.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Writes with apply and updates the cache but leaves loaded unchanged. SharedPreferences
     * applies the change in memory at once, so a first getValue afterwards still reads the new
     * value.
     */
    public final void setValue(final boolean cachedValue) {
        final SharedPreferences.Editor edit = this.storage.getPreferences().edit();
        edit.putBoolean(this.key, cachedValue);
        edit.apply();
        this.cachedValue = cachedValue;
    }

    public final boolean getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.cachedValue = this.storage.getPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.cachedValue;
    }
}
