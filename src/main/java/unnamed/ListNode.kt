package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Node of a lock-free doubly linked list.
 * A removed node is marked by a [RemovedItem] stored in its `_next`.
 */
open class ListNode {
    /**
     * A new node links to itself, and remove() returns false for a node whose next is itself.
     */
    @JvmField @Volatile var _next: Any? = this // ListNode | RemovedItem | ObjectDescriptor
    @JvmField @Volatile var _prev: Any? = this // ListNode

    /**
     * Operation installed in a node's `_next`: on success it links [node] in,
     * on failure it puts [replacement] back.
     */
    abstract class RemoveOp(
        @JvmField val node: ListNode
    ) : Consensus() {
        /**
         * The successor that was replaced by this operation.
         */
        @JvmField var replacement: ListNode? = null

        /**
         * A null decision means success: the op in affected's next is swapped for node. Otherwise
         * replacement is put back. Only the thread whose CAS wins repairs the prev pointer.
         */
        override fun onDecided(affected: Any?, next: Any?) {
            affected as ListNode
            val success = next == null
            val update = if (success) node else replacement
            if (update != null && nextUpdater.compareAndSet(affected, this, update) && success) {
                node.addBefore(replacement!!)
            }
        }
    }

    @Volatile private var _removedRef: Any? = null // cached removal marker of this node

    companion object {
        @JvmField
        val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_next")
        @JvmField
        val prevUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_prev")
        @JvmField
        val removedRefUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_removedRef")
    }

    /**
     * Walks back from the current prev pointer to the node whose next is this node and fixes the prev pointer.
     * Returns null when this node is removed.
     */
    fun findPrev(op: ObjectDescriptor?): ListNode? {
        main@while (true) {
            val oldPrev = _prev as ListNode
            var cur = oldPrev
            var pre: ListNode? = null
            while (true) {
                val next = cur._next
                // Found the real predecessor. A stale prev is updated by CAS, and a lost race
                // restarts from the new prev.
                if (next === this) {
                    if (oldPrev === cur) return cur
                    if (!prevUpdater.compareAndSet(this, oldPrev, cur)) continue@main
                    return cur
                }
                if (isRemoved()) return null
                when {
                    next == null -> return cur
                    // Help the pending operation finish, then restart, because links around cur
                    // may have changed.
                    next is ObjectDescriptor -> {
                        next.evaluate(cur)
                        continue@main
                    }
                    next is RemovedItem -> {
                        // cur is logically deleted
                        if (pre != null) {
                            // Unlink the deleted cur from pre, then recheck from pre. If the CAS
                            // fails, another thread changed pre, so restart.
                            if (!nextUpdater.compareAndSet(pre, cur, next.item)) continue@main
                            cur = pre
                            pre = null
                        } else {
                            // With no known predecessor of cur, step back through its prev
                            // pointer.
                            cur = cur._prev as ListNode
                        }
                    }
                    else -> {
                        pre = cur
                        cur = next as ListNode
                    }
                }
            }
        }
    }

    fun addBefore(rv: ListNode) {
        while (true) {
            val prev = rv._prev as ListNode
            // Only fix rv's prev while rv is still this node's successor; otherwise the link is
            // already stale.
            if (next !== rv) {
                return
            }
            if (prevUpdater.compareAndSet(rv, prev, this)) {
                // this node may have been removed meanwhile
                if (isRemoved()) rv.findPrev(null)
                return
            }
        }
    }

    val next: Any?
        get() {
            while (true) {
                val n = _next
                // Descriptors are never returned; each is evaluated until next holds a plain node
                // or marker.
                if (n !is ObjectDescriptor) return n
                n.evaluate(this)
            }
        }

    val nextNode: ListNode
        get() {
            val n = next
            // A removed node still reaches its successor through the marker's item.
            return (n as? RemovedItem)?.item ?: n as ListNode
        }

    val prevNode: ListNode get() = findPrev(null) ?: run {
        // this node was logically deleted, walk back to the closest node that is not
        var rv = this
        do {
            rv = rv._prev as ListNode
        } while (rv.isRemoved())
        rv
    }

    open fun isRemoved(): Boolean = next is RemovedItem

    open fun remove(): Boolean {
        var removed: ListNode?
        while (true) {
            val n = this.next
            // already removed
            if (n is RemovedItem) {
                removed = n.item
                break
            }
            if (n === this) {
                removed = this
                break
            }
            n as ListNode
            // One marker per successor is cached in n. Losing a race only creates a second marker,
            // since the CAS compares against n.
            val removedRef = n._removedRef as RemovedItem? ?: RemovedItem(n).also { newNext -> removedRefUpdater.lazySet(n, newNext) }
            // Marking next deletes this node logically; findPrev on n then unlinks it and repairs
            // n's prev.
            if (nextUpdater.compareAndSet(this, n, removedRef)) {
                removed = null
                n.findPrev(null)
                break
            }
        }
        // True only for the call whose CAS marked the node; false if already removed or
        // self-linked.
        return removed == null
    }

    override fun toString(): String = "${javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
}
