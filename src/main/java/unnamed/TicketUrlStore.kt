package unnamed

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 * The helpdesk ticket URL kept per call (keyed by the call's unique id), in the same preference
 * entries as the ticket store ("TICKET_URL_KEY_" + id); an unknown call has an empty URL.
 */
class TicketUrlStore @Inject constructor(private val preferences: SharedPreferences) {

    fun getUrl(id: String): Single<String> =
        Single.fromCallable { preferences.getString("TICKET_URL_KEY_$id", "") ?: "" }

    fun removeUrl(id: String): Completable =
        Completable.fromAction { preferences.edit().remove("TICKET_URL_KEY_$id").apply() }
}
