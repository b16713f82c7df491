/*
 * Keeps one call-scoped provider per CallParams in a synchronized map and announces each newly
 * created provider on a serialized subject. createSession builds and registers a provider.
 * observeActiveCalls replays the providers present at that moment, then streams later ones.
 * removeSession drops a provider without emitting anything.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.HashMap
import javax.inject.Inject

@UserScope
class CallSessionRegistry @Inject constructor(
  private val schedulerProvider: SchedulerProvider,
  private val callSubComponent: CallSessionFactory.Builder
) {
  private val activeCalls: MutableMap<CallParams, CallProvider> =
    Collections.synchronizedMap(HashMap<CallParams, CallProvider>())
  private val callsSubject = PublishSubject.create<CallProvider>().toSerialized()

  fun observeActiveCalls(): Observable<CallProvider> {
    return callsSubject
      .startWith(Observable.fromIterable(synchronized(activeCalls) { activeCalls.values.toList() }))
      .subscribeOn(schedulerProvider.trampoline())
  }

  fun getCallSession(callParams: CallParams): CallProvider? {
    return activeCalls[callParams]
  }

  /**
   * Builds the call's provider in its own call scope and keeps it until the call is removed.
   */
  fun createSession(callParams: CallParams): CallProvider {
    val provider = callSubComponent.withSession(callParams).build().callProvider()
    // Creating twice with equal params replaces the stored provider, but both providers will have
    // been emitted.
    activeCalls[callParams] = provider
    callsSubject.onNext(provider)
    return provider
  }

  fun removeSession(callParams: CallParams) {
    activeCalls.remove(callParams)
  }

  fun providers(): List<CallProvider> = synchronized(activeCalls) { activeCalls.values.toList() }
}
