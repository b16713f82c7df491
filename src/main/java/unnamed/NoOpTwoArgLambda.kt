/*
 * Two-argument function that ignores both arguments; INSTANCE is one shared instance.
 */
package unnamed

class NoOpTwoArgLambda : Lambda<Any?, Unit>(2), BinaryFunction<Scope, Any, Unit> {
    companion object {
        val INSTANCE = NoOpTwoArgLambda()
    }

    override public operator fun invoke(p1: Scope, p2: Any) { }
}
