/*
 * Combines several callback roles in one class, and its error handler g never returns normally.
 */
package unnamed

import io.reactivex.exceptions.OnErrorNotImplementedException

/**
 * Shared callback whose error handler rethrows the error wrapped
 * into [OnErrorNotImplementedException].
 */
open class ErrorConsumer() : br, xh0, uj2 {

    /**
     * The mode argument is ignored, so this builds the same object as the no-argument constructor.
     */
    constructor(mode : TaggedSingleton?) : this()

    override fun d(objects: Any?): Any {
        val values = objects as LongArray?
        return xz1.b()
    }

    override fun a(): Any {
        val flag: wj2<Long> = yj2.b
        return qy2.m.a().l().toInt()
    }

    override fun g(throwable: Any?) {
        // A null throwable is passed on as null to the exception.
        val error = throwable as Throwable?
        throw OnErrorNotImplementedException(error)
    }

    companion object {

        @JvmField
        val INSTANCE: ErrorConsumer = ErrorConsumer()

        @JvmField
        val ALT_INSTANCE: ErrorConsumer = ErrorConsumer()
    }

}
