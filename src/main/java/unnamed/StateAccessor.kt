/*
 * A coroutine context element that reads and writes a state of type S for a given context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface StateAccessor<S> : CoroutineContext.Element {
    fun read(context: CoroutineContext): S
    fun write(context: CoroutineContext, state: S)
}
