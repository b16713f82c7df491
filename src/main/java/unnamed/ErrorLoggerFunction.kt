/*
 * Function-reference wrapper that logs the given Throwable through e(Throwable) on the bound
 * Timber tree.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import timber.log.Timber

class ErrorLoggerFunction(logTree: Timber.Tree) :
    FunctionReferenceImpl(1, logTree, Timber.Tree::class.java, "e", "e(Ljava/lang/Throwable;)V", 0),
    Function1<Throwable, Any?> {
    override fun invoke(p1: Throwable) {
        (receiver as Timber.Tree).e(p1)
    }
}
