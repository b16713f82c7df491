/*
 * A continuation base for lambdas that reports its arity through value() and, when it has no
 * completion, is rendered as a lambda by the reflection factory.
 */
package unnamed

abstract class SuspendLambdaBase(private val arity: Int, completion: ResumableContinuation<Any?>?) : AbstractContinuation(completion), IntProvider {
    override fun value(): Int {
        return arity
    }

    override fun toString(): String {
        return if (completion == null) {
            LambdaReflection.factory.renderLambdaToString(this)
        } else super.toString()
    }
}
