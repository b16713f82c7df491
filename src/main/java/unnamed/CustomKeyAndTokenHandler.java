/*
 * Serves two unrelated roles, picked by constructor. The no-argument form fills the fields with
 * key-value stores for custom attributes. The three-argument form holds a messaging instance, a
 * string and an existing token entry for onNewToken. Each method casts the fields to the types its
 * own constructor stored, so calling it on an instance built by the other constructor fails with
 * ClassCastException. onNewToken persists the token, then broadcasts it only when it changed and
 * the app is the default one.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

public class CustomKeyAndTokenHandler implements TokenHandler {
    public Object extra;
    public String tokenStore;
    public Object previousToken;

    public CustomKeyAndTokenHandler() {
        tokenStore = null;
        previousToken = new KeyValueStore(64, 1024);
        extra = new KeyValueStore(64, 8192);
    }

    public void putCustomAttribute(String key, String value) {
        final KeyValueStore keyValueStore = (KeyValueStore) previousToken;
        // Locking the store makes the size check and the put happen as one step.
        synchronized (keyValueStore) {
            if (key == null) {
                throw new IllegalArgumentException("Custom attribute key must not be null.");
            }
            final String sanitizedKey = keyValueStore.sanitize(key);
            // When the store is at maxEntries, a new key is rejected with a warning, but a key
            // already present can still be overwritten.
            if (keyValueStore.entries.size() >= keyValueStore.maxEntries && !keyValueStore.entries.containsKey(sanitizedKey)) {
                Log.w("FirebaseCrashlytics",
                        "Ignored entry \""
                                + key
                                + "\" when adding custom keys. Maximum allowable: "
                                + keyValueStore.maxEntries, null);
            } else {
                // A null value is stored as an empty string; other values are sanitized like keys.
                keyValueStore.entries.put(sanitizedKey, value == null ? "" : keyValueStore.sanitize(value));
            }
        }
    }

    @Override
    public Request2 onNewToken(Object o) {
        final FirebaseMessaging firebaseMessaging = (FirebaseMessaging) previousToken;
        final String str = tokenStore;
        final com.google.firebase.messaging.a.a_2 existing = (com.google.firebase.messaging.a.a_2) extra;
        final String token = (String) o;
        final com.google.firebase.messaging.a store = FirebaseMessaging.d(firebaseMessaging.d);
        final String messagingInstanceId = firebaseMessaging.e();
        final String S = firebaseMessaging.i.a();
        synchronized (store) {
            // The token is encoded together with i.a() and the current time; a null result means
            // nothing is written.
            final String encodedEntry = com.google.firebase.messaging.a.a_2.a(token, S, System.currentTimeMillis());
            if (encodedEntry != null) {
                final SharedPreferences.Editor editor = store.a.edit();
                editor.putString(store.a(messagingInstanceId, str), encodedEntry);
                // commit writes synchronously, so the entry is saved before the method goes on.
                editor.commit();
            }
        }
        // An unchanged token returns at once, without any broadcast.
        if (existing != null && token.equals(existing.a)) {
            return TaskResults.forResult(token);
        }
        AppInstance app = firebaseMessaging.a_4;
        app.ensureActive();
        // Only the app named "[DEFAULT]" gets the broadcast; other apps just receive the token
        // back.
        if (!"[DEFAULT]".equals(app.name)) {
            return TaskResults.forResult(token);
        }
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            AppInstance app2 = firebaseMessaging.a_4;
            app2.ensureActive();
            String valueOf = String.valueOf(app2.name);
            Log.d("FirebaseMessaging", valueOf.length() != 0 ? "Invoking onNewToken for app: ".concat(valueOf) : new String("Invoking onNewToken for app: "));
        }
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", token);
        new BroadcastSender(firebaseMessaging.d).send(intent);
        return TaskResults.forResult(token);
    }

    public CustomKeyAndTokenHandler(FirebaseMessaging firebaseMessaging, String str, com.google.firebase.messaging.a.a_2 tokenEntry) {
        previousToken = firebaseMessaging;
        tokenStore = str;
        extra = tokenEntry;
    }
}
