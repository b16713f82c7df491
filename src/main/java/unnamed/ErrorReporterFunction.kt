/*
 * Passes the given Throwable to e(Throwable) on the bound Timber tree, in the same way
 * ErrorLoggerFunction does.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import timber.log.Timber

class ErrorReporterFunction(logTree: Timber.Tree) :
    FunctionReferenceImpl(1, logTree, Timber.Tree::class.java, "e", "e(Ljava/lang/Throwable;)V", 0),
    Function1<Throwable, Any?> {
    override fun invoke(p1: Throwable) {
        (receiver as Timber.Tree).e(p1)
    }
}
