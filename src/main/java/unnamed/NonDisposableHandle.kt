package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ChildHandle

/**
 * A handle whose disposal does nothing and which never handles a child's cancellation.
 */
object NonDisposableHandle : DisposableHandle, ChildHandle {
    override fun dispose() {
    }

    override fun childCancelled(cause: Throwable): Boolean {
        return false
    }

    override fun toString(): String = "NonDisposableHandle"
}
