/*
 * Wraps a Java class as a TypedProvider2. Equality and hash depend only on jClass, so two
 * references to the same class are equal.
 */
package unnamed

class ClassReference(private val jClass: Class<*>, moduleName: String) : TypedProvider2 {
    override val type: Class<*> get() = jClass

    override fun equals(other: Any?) = other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
