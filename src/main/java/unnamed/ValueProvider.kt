/*
 * Single-method interface that supplies a CoroutineContext; as a fun interface it can be given as
 * a lambda.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

fun interface ValueProvider {

    fun provide() : CoroutineContext
}
