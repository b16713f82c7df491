/*
 * Holds a result a together with its cancellation callback b, printed under the name
 * CompletedWithCancellation. Equality and hashing use both fields, and a may be null.
 */
package unnamed

class cp(
    @JvmField val a: Any?,
    @JvmField val b: (Throwable) -> Unit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is cp) return false
        if (a != other.a) return false
        if (b != other.b) return false
        return true
    }
    override fun hashCode(): Int {
        // A null a hashes as 0, so the result becomes 31 * 0 + b.hashCode(), which is just
        // b.hashCode().
        var result = a?.hashCode() ?: 0
        result = 31 * result + b.hashCode()
        return result
    }
    override fun toString(): String = "CompletedWithCancellation(result=$a, onCancellation=$b)"
}
