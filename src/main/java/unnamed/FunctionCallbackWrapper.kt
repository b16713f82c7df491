/*
 * Adapts a no-argument Kotlin function to xx.c and runs it from b(). Equality and hashCode follow
 * the wrapped function, so two wrappers of one function compare equal.
 */
package unnamed

import kotlin.jvm.internal.FunctionAdapter

class FunctionCallbackWrapper(
    val function: () -> Unit
) : xx.c, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun b() {
        function()
    }

    override fun equals(other: Any?): Boolean =
        other is xx.c && other is FunctionAdapter && this.function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
