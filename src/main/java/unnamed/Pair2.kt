/*
 * Serializable pair whose equality, hash and string form come from both fields. The hash is
 * first's hash times 31 plus second's, with null counting as 0, so (null, null) hashes to 0.
 */
package unnamed

import java.io.Serializable

class Pair2<FIRST, SECOND> : Serializable {
    override fun toString(): String {
        return "($first, $second)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair2<*, *>) return false
        val pair = other
        return if (first != pair.first) false else second == pair.second
    }

    override fun hashCode(): Int {
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }

    val first: FIRST
    val second: SECOND

    constructor(first: FIRST, second: SECOND) : super() {
        this.first = first
        this.second = second
    }
}
