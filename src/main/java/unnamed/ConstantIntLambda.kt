/*
 * Supplies the same integer on every call, fixed at construction.
 */
package unnamed

class ConstantIntLambda(private val value: Int) : Function0<Int> {
    public override fun invoke(): Int = value
}
