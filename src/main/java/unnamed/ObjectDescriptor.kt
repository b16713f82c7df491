/*
 * Evaluates against an instance; toString joins the simple class name and hexAddress with '@'.
 */
package unnamed

abstract class ObjectDescriptor {
    abstract fun evaluate(instance: Any?): Any?
    override fun toString() = this::class.java.simpleName + "@" + CallNameFormatter.hexAddress(this)
}
