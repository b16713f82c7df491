/*
 * Keeps a token and a user name in SharedPreferences and passes the token through the
 * StringNormalizer on write and on read. Reads, writes and change events are exposed as RxJava
 * types that do their work when subscribed.
 */
package unnamed

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

class SecurePreferencesRepository(
        private val sharedPreferences: SharedPreferences,
        private val encryption: StringNormalizer) : SessionStore {
    /**
     * Emits all stored key names joined by commas, each time the store changes. An empty store
     * gives an empty string.
     */
    override fun observeNames(): Observable<String> = Observable.create<String> { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            emitter.onNext(sharedPreferences.all.keys.joinToString(","))
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // Disposing the subscription unregisters the listener, so the preferences keep no
        // reference to a finished emitter.
        emitter.setCancellable { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * A missing name reads as an empty string. The normalized result is discarded, so the
     * Completable only reports whether normalize throws.
     */
    override fun lookup(name: String): Completable = Completable.fromAction {
        sharedPreferences.getString(name, "")
                ?.let { cipher -> encryption.normalize(cipher) }
    }

    override fun current(): Completable = Completable.fromAction {
        sharedPreferences.all.values
                .filterIsInstance<String>()
                .forEach { cipher -> encryption.normalize(cipher) }
    }

    /** The token is kept encrypted under [TOKEN], the user's name under [USER_NAME]. */
    override fun save(token: String, userName: String): Completable = Completable.fromAction {
        sharedPreferences.edit().putString(TOKEN, encryption.restore(token)).putString(USER_NAME, userName).apply()
    }

    override fun stored(): Maybe<Pair<String, String>> = Maybe.fromCallable {
        // Empty when no token is stored; a missing user name becomes an empty string.
        sharedPreferences.getString(TOKEN, null)?.let { Pair(encryption.normalize(it), sharedPreferences.getString(USER_NAME, "")!!) }
    }

    override fun observeState(): Completable = Completable.fromAction {
        // Removes both stored credentials; apply writes to disk asynchronously.
        sharedPreferences.edit().remove(TOKEN).remove(USER_NAME).apply()
    }

    companion object {
        const val TOKEN = "auth_token"
        const val USER_NAME = "user_name"
    }
}
