package unnamed

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Gives access to session lookups and a stream of names.
 */
interface SessionStore {
    fun observeNames(): Observable<String>
    fun lookup(name: String): Completable
    fun current(): Completable

    /** Keeps the session token given at login, and the name of the user it signs in. */
    fun save(token: String, userName: String): Completable

    /** The stored session's token and user name, if a session is stored. */
    fun stored(): Maybe<Pair<String, String>>

    /** Forgets the stored session. */
    fun observeState(): Completable
}
