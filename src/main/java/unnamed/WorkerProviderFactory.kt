/*
 * Creates WorkManager workers from a map of worker classes to providers, built from each call's
 * parameters. Returning null for the excluded migration worker and for DiagnosticsWorker lets
 * WorkManager fall back to its default creation for those classes. Lookup tries the exact class
 * first, then the first map key that is a subclass of it. When nothing is found, or any step
 * fails, the exception is rethrown wrapped in a RuntimeException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // DiagnosticsWorker is internal to WorkManager from 2.8 on
package unnamed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.workers.DiagnosticsWorker

class WorkerProviderFactory(private val factory: WorkerFactoryProvider) : WorkerFactory() {

  override fun createWorker(
    appContext: Context,
    workerClassName: String,
    workerParameters: WorkerParameters
  ): ListenableWorker? {
    var worker: ListenableWorker? = null
    if (workerClassName == "com.dorvalin.migration.NotifyWorker") return null
    // The map is rebuilt on every call from these worker parameters rather than cached.
    val map = factory.workerParameters(workerParameters).build().workerProviders()
    try {
      // True when the named class is DiagnosticsWorker or any of its supertypes, so a request for
      // ListenableWorker itself also returns null.
      if (Class.forName(workerClassName).isAssignableFrom(DiagnosticsWorker::class.java)) return null
      // asSubclass throws for a class that is not a ListenableWorker, and the catch below wraps
      // that as well.
      val workerClass = Class.forName(workerClassName).asSubclass(
        ListenableWorker::class.java)
      // Use workerClassName to find the right factory.
      var factoryProvider = map[workerClass]
      if (factoryProvider == null) {
        // Search for providers that implement or extend workerClassName.
        for ((key, value) in map) {
          // When several keys are subclasses, the map's iteration order decides which provider is
          // used.
          if (workerClass.isAssignableFrom(key)) {
            factoryProvider = value
            break
          }
        }
      }
      if (factoryProvider == null) {
        throw IllegalArgumentException("no provider found")
      }
      worker = factoryProvider.get() as ListenableWorker?
    } catch (e: Exception) {
      throw RuntimeException(e)
    }
    return worker
  }
}
