/*
 * Implements RemoteLookup over SharedPreferences by wrapping task objects in Rx sources. Each task
 * runs only when the returned Completable or Single is subscribed.
 */
package unnamed

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single

class SharedPrefsNoteStore(sharedPreferences: SharedPreferences) : RemoteLookup {
    val preferences = sharedPreferences

    override fun fetchByKey(id: String): Completable = Completable.fromAction(PrefsKeyTask(this, id, 4))
    override fun fetchStream(id: String): Single<String> = Single.fromCallable(PreferenceTask(this, id) as java.util.concurrent.Callable<String>)
    override fun fetchPair(id: String, note: String): Completable = Completable.fromAction(PrefsPairTask(this, id, note, 0))
}
