/*
 * A ListNode that reports isRemoved as false whatever state its base holds.
 */
package unnamed

open class NonCancellableWork : ListNode() {
    override val isRemoved: Boolean
        get() = false
}
