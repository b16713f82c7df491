/*
 * Wraps a removed ListNode; toString prints it as Removed[item].
 */
package unnamed

class RemovedItem(@JvmField val item: ListNode) {
    override fun toString(): String = "Removed[$item]"
}
