/*
 * Tests whether a value is an instance of the target's type.
 */
package unnamed

class InstancePredicate(private val targetClass: StateMachine.Target) : (Any) -> Boolean {
    override fun invoke(it: Any) = targetClass.type.isInstance(it)
}
