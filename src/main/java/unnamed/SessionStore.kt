package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Gives access to session lookups and a stream of names.
 */
interface SessionStore {
    fun observeNames(): Observable<String>
    fun lookup(name: String): Completable
    fun current(): Completable

    /** Keeps the session token given at login. */
    fun save(token: String): Completable

    /** Forgets the stored session. */
    fun observeState(): Completable
}
