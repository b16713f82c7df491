/*
 * Wraps a given CoroutineContext as a CoroutineScope, exposing it unchanged and naming it in
 * toString.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ContextScope(context: CoroutineContext) : CoroutineScope {

    override val coroutineContext: CoroutineContext = context

    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
