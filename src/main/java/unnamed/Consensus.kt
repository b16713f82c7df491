/*
 * Decides a value once per instance. The first evaluate to win the compare-and-set from UNDECIDED
 * fixes the value, and every caller, including race losers, passes that value to onDecided.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal abstract class Consensus<T> : ObjectDescriptor() {

  @Volatile
  private var _consensus: Any? = Helpers.UNDECIDED

  final override fun evaluate(state: Any?): Any? {
    var decided = _consensus
    if (decided === Helpers.UNDECIDED) {
      // Several threads may run compute at the same time; the results of the losers are discarded.
      val suggested = compute(state as T)
      decided = if (consensusUpdater.compareAndSet(this, Helpers.UNDECIDED, suggested)) suggested else _consensus
    }
    onDecided(state as T, decided)
    return decided
  }

  abstract fun onDecided(state: T, decicion: Any?)
  abstract fun compute(state: T): Any

  companion object {
    private val consensusUpdater =
      AtomicReferenceFieldUpdater.newUpdater(Consensus::class.java, Any::class.java, "_consensus")
  }
}
