/*
 * Keeps call ids as preference keys. hangUp removes the id's key through an asynchronous apply.
 * activeCallId returns the first key the map yields, and emits an error when there are none.
 */
package unnamed

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single

class SharedPreferencesStore(val preferences: SharedPreferences) : CallActions2 {
    override fun hangUp(callId: String): Completable =
        Completable.fromAction { preferences.edit().remove(callId).apply() }

    override val activeCallId: Single<String>
        get() = Single.fromCallable { preferences.all.keys.first() }
}
