/*
 * Remote operations keyed by a string: two complete without a value, and fetchStream emits a
 * single String.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single

interface RemoteLookup {
    fun fetchByKey(key: String): Completable
    fun fetchStream(key: String): Single<String>
    fun fetchPair(phone: String, key: String): Completable
}
