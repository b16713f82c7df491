/*
 * Queue that delegates every operation to a current QueueSegment, starting with capacity 8. Each
 * operation reads _cur and tries itself on that segment. When the segment rejects the operation,
 * the queue advances _cur to the segment's next() by compare-and-set and retries with whatever
 * _cur then holds.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free queue made of linked segments.
 */
public open class LockFreeQueue<E : Any> constructor(singleConsumer: Boolean) {
  @Volatile
  private var _cur: Any

  init {
    // Initialize with default segment
    _cur = QueueSegment<E>(capacity = 8, singleConsumer = singleConsumer)
  }

  /**
   * Counts only the current segment.
   */
  public val size: Int get() = (_cur as QueueSegment<E>).size

  public fun addLast(element: E): Boolean {
    while (true) { // lock-free loop
      val cur = _cur as QueueSegment<E>
      // Segment result 0 means added and 2 means refused, reported as false. 1 means this segment
      // cannot take the element, so the queue advances and retries.
      when (cur.addLast(element)) {
        0       -> return true
        2       -> return false
        1       -> { // move on to the next segment
          val next = cur.next()
          // Repeats the swap until it succeeds or another thread has already moved _cur off cur;
          // either way the outer loop rereads _cur.
          while (!CUR_UPDATER.compareAndSet(this, cur, next) && CUR_UPDATER.get(this) === cur) {}
        }
      }
    }
  }

  public fun close() {
    while (true) { // lock-free loop on cur
      val cur = _cur as QueueSegment<E>
      if (cur.close()) return
      val next = cur.next()
      while (!CUR_UPDATER.compareAndSet(this, cur, next) && CUR_UPDATER.get(this) === cur) {}
    }
  }

  public fun removeFirstOrNull(): E? {
    while (true) { // lock-free loop on cur
      val cur = _cur as QueueSegment<E>
      val result = cur.removeFirstOrNull()
      // EMPTY is the segment's sentinel for having nothing to give here; any other result,
      // including null, is returned as is.
      if (result !== QueueSegment.EMPTY) return result as E?
      // try next segment
      val next = cur.next()
      while (!CUR_UPDATER.compareAndSet(this, cur, next) && CUR_UPDATER.get(this) === cur) {}
    }
  }

  companion object {
    public val CUR_UPDATER: AtomicReferenceFieldUpdater<LockFreeQueue<*>, Any> =
        AtomicReferenceFieldUpdater.newUpdater(
            LockFreeQueue::class.java,
            Any::class.java,
            "_cur")
  }
}
