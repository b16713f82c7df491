/*
 * Wraps one string key of a preference store: getValue reads the store's SharedPreferences on its
 * first call and returns the cached copy after that, and setValue writes through to the store and
 * updates the cache.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * A string preference that is read from the store once and cached afterwards.
 */
public final class CachedPreference {


    public final PreferenceStore store;
    public final String key;
    public String cachedValue;
    public boolean loaded;

    public CachedPreference( PreferenceStore store, String key ){
        this.store = store;
        Checks.checkNotEmpty( key );
        this.key = key;

    }

    public final void setValue( String value ){
        SharedPreferences.Editor editor = this.store.getPreferences().edit();
        editor.putString( this.key, value );
        editor.apply();
        this.cachedValue = value;
    }

    public final String getValue(){
        // setValue does not set loaded, so the first getValue after a setValue still reads the
        // store. A stored null is cached like any other value and is not read again.
        if( !this.loaded ){
            this.loaded = true;
            this.cachedValue = this.store.getPreferences().getString( this.key, null );
        }
        return this.cachedValue;
    }

}
