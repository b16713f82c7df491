/*
 * Runs one of three SharedPreferences operations as a Callable, chosen by kind. Kind 0 stores a
 * domain URL under DOMAIN_URL, kind 1 reads a notes token keyed by id, and any other kind reads a
 * ticket URL keyed by id. owner is the store whose preferences are used and is cast to the type
 * that kind expects, so an owner of the wrong type fails with ClassCastException only when call
 * runs.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class PreferenceTask implements Callable {
    public final int kind;
    public final String key;
    public final Object owner;

    /**
     * This form takes the key first and the kind last; the two-argument constructor below fixes
     * kind to 1.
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
                Intrinsics.checkNotNullParameter(str, "$domainUrl");
                // Kotlin's Intrinsics checks throw if the captured key or store is null, naming
                // the parameter in the message.
                Intrinsics.checkNotNullParameter(domainUrlStore, "this$0");
                Timber.d("Domain URL : " + str);
                SharedPreferences.Editor edit = domainUrlStore.getPreferences().edit();
                Intrinsics.checkNotNullExpressionValue(edit, "editor");
                edit.putString("DOMAIN_URL", str);
                // apply writes in the background and returns before the value reaches disk; the
                // task still returns Unit at once.
                edit.apply();
                return Unit.INSTANCE;
            case 1:
                SharedPrefsNoteStore sharedPrefsNoteStore = (SharedPrefsNoteStore) this.owner;
                String str2 = this.key;
                Intrinsics.checkNotNullParameter(sharedPrefsNoteStore, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$id");
                // A missing token gives the empty-string default. For id 42 the key read is
                // NOTES_TOKEN_KEY_42.
                return sharedPrefsNoteStore.getPreferences().getString("NOTES_TOKEN_KEY_" + str2, "");
            default:
                String str3 = this.key;
                PreferencesTicketStore preferencesTicketStore = (PreferencesTicketStore) this.owner;
                Intrinsics.checkNotNullParameter(str3, "$id");
                Intrinsics.checkNotNullParameter(preferencesTicketStore, "this$0");
                Timber.d("Retrieving ticket url with ID : " + str3);
                String string = preferencesTicketStore.getSharedPreferences().getString("TICKET_URL_KEY_" + str3, "");
                // checkNotNull throws if getString returned null, so callers of this case always
                // receive a non-null String.
                Intrinsics.checkNotNull(string);
                return string;
        }
    }

    public PreferenceTask(SharedPrefsNoteStore sharedPrefsNoteStore, String str) {
        this.kind = 1;
        this.owner = sharedPrefsNoteStore;
        this.key = str;
    }
}
