/*
 * Dispatcher that runs each block by posting it to a Handler. Dispatch is needed unless this is
 * the immediate variant and the caller already runs on the handler's Looper. Each instance keeps
 * an immediate twin with the same handler and name. Equality and hash depend only on the handler's
 * identity.
 */
package unnamed

import android.os.Handler
import android.os.Looper

class rl0(
    val handler: Handler,
    val name: String?,
    val invokeImmediately: Boolean

) : AbstractStateHolder() {

    @Volatile
    private var _immediate: rl0? =
        if (invokeImmediately) this else null

    val immediateDispatcher: rl0

    init {
        immediateDispatcher = _immediate ?:
                rl0(handler, name, invokeImmediately = true)
                    .also { _immediate = it }
    }

    override fun isDispatchNeeded(context: ws): Boolean {
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    override fun getImmediate(): ux0 = immediateDispatcher

    override fun equals(other: Any?): Boolean = other is rl0 && other.handler === handler
    override fun hashCode(): Int = System.identityHashCode(handler)

    override fun dispatch(context: ws, block: Runnable) {
        handler.post(block)
    }

    /**
     * Uses describeMainDispatcher when it gives a value. Otherwise it uses the name or handler
     * text, with ".immediate" added for the immediate variant.
     */
    override fun toString() = describeMainDispatcher()
        ?: (name ?: handler.toString()).let { if (invokeImmediately) it + ".immediate" else it }
}
