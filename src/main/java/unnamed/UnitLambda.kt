/*
 * Singleton zero-argument function that does nothing and returns Unit.
 */
package unnamed

object UnitLambda : Lambda<Unit>(0), ValueProvider<Unit> {
    override fun invoke() {
    }
}
