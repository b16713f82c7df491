package unnamed

import kotlin.jvm.internal.FunctionBase

/** A function that takes nine arguments with specified types and returns a result of type [R]. */
interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : FunctionBase<R>
