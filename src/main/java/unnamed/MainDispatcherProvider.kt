/*
 * Object whose d() always returns EmptyCoroutineContext, so it contributes no context elements.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal object MainDispatcherProvider : dt {
    override fun d(): CoroutineContext = EmptyCoroutineContext
}
