/*
 * Returns the active flag from a() and null from c(), and prints as Empty{Active} or Empty{New}.
 */
package unnamed

class EmptyState(val active: Boolean) : eq0 {
    override fun a(): Boolean {
        return active
    }

    override fun toString(): String {
        return "Empty{" + (if (active) "Active" else "New") + '}'
    }

    override fun c(): l51? {
        return null
    }
}
