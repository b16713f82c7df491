package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal open class HandledThrowable(
    @JvmField val cause: Throwable,

    handled: Boolean = false
) {
    /**
     * Stored as an Int rather than a Boolean because AtomicIntegerFieldUpdater works only on
     * volatile int fields; nonzero means handled.
     */
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    val isHandled: Boolean
        get() = _handled != 0

    override fun toString(): String = "${javaClass.simpleName}[$cause]"

    companion object {
        // Looks up the volatile field by name, so the field must keep the name "_handled"
        @JvmField
        val handledUpdater: AtomicIntegerFieldUpdater<HandledThrowable> =
            AtomicIntegerFieldUpdater.newUpdater(HandledThrowable::class.java, "_handled")
    }
}
