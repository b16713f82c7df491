package unnamed

import java.util.Collections
import java.util.HashMap

internal class CallSessionRegistry(
  private val schedulerProvider: SchedulerProvider,
  private val callSubComponent: CallSessionFactory.Builder
) {
  private val activeCalls: MutableMap<CallParams, CallActions> =
    Collections.synchronizedMap(HashMap<CallParams, CallActions>())
  /**
   * Serialized so emissions from several threads reach subscribers one at a time.
   */
  private val callsSubject = EventSubject<CallActions>().serialized()

  fun observeActiveCalls(): ReactiveStream<CallActions> {
    // Current calls are replayed through startWith before live emissions. Trampoline subscribes on
    // the calling thread.
    return callsSubject.map(IndexedFunction(this, 20))
      .startWith(ReactiveStream.fromIterable(activeCalls.values))
      .subscribeOn(schedulerProvider.trampoline())
  }

  fun getCallSession(callParams: CallParams): CallActions? {
    return activeCalls[callParams]
  }
}
