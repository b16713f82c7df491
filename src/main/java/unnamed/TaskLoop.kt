/*
 * Counts the holders of a loop and queues tasks for it. enqueue appends to a ring buffer that
 * doubles when full. getNextTime runs one queued task and returns 0, or returns Long.MAX_VALUE if
 * the queue was empty. Units added by acquire count 2^32 when unbounded and 1 otherwise. release
 * calls shutdown once the count falls to zero or below, but only after a bounded acquire has
 * happened.
 */
package unnamed

internal abstract class TaskLoop : at() {
    private var unitCount: Long = ZERO.toLong()        // # of active units
    private var shutdownRequested: Boolean = false // shut down once the last unit is released

    private var taskQueue: ArrayQueue<CoroutineDispatchTask<*>>? = null // initialized when needed

    internal fun enqueue(task: CoroutineDispatchTask<*>) {
        val queue = this.taskQueue ?: ArrayQueue<CoroutineDispatchTask<*>>().also { this.taskQueue = it }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // Masking wraps the index, which works only while the array length is a power of two;
        // doubling keeps that true.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        if (queue.tail == head) {
            // ring buffer is full: double it and move the head to index 0
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // Example: with size 4 and head 2, slots 2..3 move to 0..1 and slots 0..1 to 2..3,
            // then head becomes 0 and tail 4.
            elements.copyInto(newElements, startIndex = head)
            elements.copyInto(newElements, destinationOffset = elements.size - head, endIndex = head)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    internal fun isFull(): Boolean {
        // True once any unbounded unit is held, since a single one reaches 2^32.
        return unitCount >= unitsFor(unbounded = true)
    }

    internal fun acquire(unbounded: Boolean) {
        unitCount += unitsFor(unbounded)
        if (!unbounded) shutdownRequested = true
    }

    internal open fun getNextTime(): Long =
            if (runNextTask()) ZERO.toLong() else Long.MAX_VALUE

    private fun runNextTask(): Boolean {
        val queue = taskQueue ?: return false
        val head = queue.head
        var nextTask: CoroutineDispatchTask<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            nextTask = element as CoroutineDispatchTask<*>
        }
        if (nextTask == null) return false
        nextTask.run()
        return true
    }

    internal fun release(unbounded: Boolean) {
        unitCount -= unitsFor(unbounded)
        if (unitCount > 0) return
        if (shutdownRequested) shutdown()
    }

    private fun unitsFor(unbounded: Boolean): Long =
            if (unbounded) 0x100000000L else 1L

    protected open fun shutdown() {}

    private companion object {
        private const val ZERO = 0
    }
}
