/*
 * Exposes a stream of names and Completable operations for a default and for a given display name.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

interface NoteSource {
    val names : Observable<String>
    val default: Completable
    fun getByName(displayName: String): Completable
}
