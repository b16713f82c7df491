package unnamed

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The organisation URL the user signed in with, kept across sessions so the login screen can offer
 * it again.
 */
class DomainUrlStore(val preferences: SharedPreferences) : NoteSource {

    override val names: Observable<String>
        get() = Observable.fromCallable { preferences.getString(KEY, "") ?: "" }

    override val default: Completable
        get() = Completable.fromAction { preferences.edit().remove(KEY).apply() }

    override fun getByName(displayName: String): Completable =
        Completable.fromAction { preferences.edit().putString(KEY, displayName).apply() }

    private companion object {
        const val KEY = "domain_url"
    }
}
