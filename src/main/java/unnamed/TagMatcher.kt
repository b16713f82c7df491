/*
 * Contract for checking whether any of several nullable tags match.
 */
package unnamed

interface TagMatcher {
    fun matchesAny(vararg tags: String?): Boolean
}
