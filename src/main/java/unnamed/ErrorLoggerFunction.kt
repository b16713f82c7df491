package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Same shape as ErrorReporterFunction: each throwable is passed to logTree's e.
 */
class ErrorLoggerFunction(logTree: fx1.b) :
    FunctionReferenceImpl(1, logTree, fx1.b::class.java, "e", "e(Ljava/lang/Throwable;)V", 0),
    Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        (receiver as fx1.b).e(p1)
    }
}
