package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import timber.log.Timber;

/**
 * kind picks the action: 0 stores a domain URL, 1 reads a notes token, any other value reads a
 * ticket URL.
 */
public final class PreferenceTask implements Callable {
    public final int kind;
    public final String key;
    public final Object owner;

    /**
     * owner must match kind (DomainUrlStore, SharedPrefsNoteStore, PreferencesTicketStore), or the
     * cast in call fails.
     */
    public PreferenceTask(String str, Object obj, int i) {
        this.kind = i;
        this.key = str;
        this.owner = obj;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                String str = this.key;
                DomainUrlStore domainUrlStore = (DomainUrlStore) this.owner;
                d80.l(str, "$domainUrl");
                d80.l(domainUrlStore, "this$0");
                Timber.d(d80.B("Domain URL : ", str));
                SharedPreferences.Editor edit = domainUrlStore.preferences.edit();
                d80.i(edit, "editor");
                edit.putString("DOMAIN_URL", str);
                // apply writes in the background, so the value may not be on disk when call
                // returns.
                edit.apply();
                return l12.a;
            case 1:
                SharedPrefsNoteStore sharedPrefsNoteStore = (SharedPrefsNoteStore) this.owner;
                String str2 = this.key;
                d80.l(sharedPrefsNoteStore, "this$0");
                d80.l(str2, "$id");
                // A missing key yields the empty-string default.
                return sharedPrefsNoteStore.preferences.getString(d80.B("NOTES_TOKEN_KEY_", str2), "");
            default:
                String str3 = this.key;
                PreferencesTicketStore preferencesTicketStore = (PreferencesTicketStore) this.owner;
                d80.l(str3, "$id");
                d80.l(preferencesTicketStore, "this$0");
                Timber.d(d80.B("Retrieving ticket url with ID : ", str3));
                String string = preferencesTicketStore.prefs.getString(d80.B("TICKET_URL_KEY_", str3), "");
                d80.j(string);
                return string;
        }
    }

    /**
     * Shortcut that always builds a kind 1 task.
     */
    public PreferenceTask(SharedPrefsNoteStore sharedPrefsNoteStore, String str) {
        this.kind = 1;
        this.owner = sharedPrefsNoteStore;
        this.key = str;
    }
}
