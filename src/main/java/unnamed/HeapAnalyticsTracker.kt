/*
 * Connects analytics events to Heap. At startup it reads the HEAP_OPT_OUT feature flag and, unless
 * the user opted out, identifies the user, turns tracking on and attaches account properties read
 * from AccountRepository. trackEvent sends each event straight to Heap, and enableTracking
 * switches tracking on again.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import com.dorvalin.freshcaller.backend.model.HeapProperties
import com.heapanalytics.android.Heap
import com.heapanalytics.android.HeapTracking
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class HeapAnalyticsTracker(val accountRepository: AccountRepository) : AnalyticsHolder.EventListener,
  AppInitializer {

  @SuppressLint("CheckResult")
  override fun initialize(application: Application) {
    accountRepository.isFeatureEnabled(Feature.HEAP_OPT_OUT)
      .map { optedOut -> optedOut == true }
      .filter { optedOut -> !optedOut }
      .map {
        // Missing values fall back to "UNKNOWN", except orgUserId and userId, which pass through
        // as they are; the plan is normalised, so "Enterprise Plus" becomes "enterprise_plus" and
        // the fallback becomes "unknown".
        HeapProperties(
          accountRepository.userRole ?: "UNKNOWN",
          accountRepository.orgId ?: "UNKNOWN",
          accountRepository.orgUserId,
          accountRepository.userId,
          (accountRepository.accountPlan ?: "UNKNOWN").toAnalyticsPlanName(),
          accountRepository.accountId ?: "UNKNOWN",
          accountRepository.bundleId ?: "UNKNOWN",
          accountRepository.bundleName ?: "UNKNOWN",
          accountRepository.cloudType ?: "UNKNOWN",
          accountRepository.orgDomain ?: "UNKNOWN"
        )
      }
      .subscribeBy(
        onError = HeapPropertiesErrorLogger,
        onSuccess = { properties ->
          try {
            // A failure to identify the user is only logged; tracking is still enabled and the
            // properties are still sent.
            Heap.identify(properties.userId)
          } catch (death: ThreadDeath) {
            throw death
          } catch (e: Throwable) {
            Timber.e(e)
          }
          HeapTracking.setTrackingEnabled(true)
          Timber.d("Heap Analytics enabled")
          with(properties) {
            val heapProperties = mapOf(
              "user ID" to userId,
              "user role" to userRole,
              "org_id" to orgId,
              "org_user_id" to orgUserId,
              "org_domain" to orgDomain,
              "bundle_id" to bundleId,
              "bundle_name" to bundleName,
              "account ID" to accountId,
              "account plan" to accountPlan,
              "cloud_type" to cloudType,
            )
            // IllegalArgumentException and Errors are rethrown; any other exception is dropped
            // without logging, and the success message below is still written.
            try {
              Heap.addUserProperties(heapProperties)
            } catch (e: IllegalArgumentException) {
              throw e
            } catch (e: Exception) {
              // other failures while adding the properties are ignored
            } catch (e: Error) {
              throw e
            }
            Timber.d("Heap successfully initialized and tracking")
          }
        }
      )
  }

  override fun trackEvent(eventName: String, properties: Map<String, String>) {
    // IllegalArgumentException and ThreadDeath propagate to the caller. Everything else is passed
    // to Timber.
    try {
      Heap.track(eventName, properties)
    } catch (e: IllegalArgumentException) {
      throw e
    } catch (death: ThreadDeath) {
      throw death
    } catch (e: Throwable) {
      Timber.e(e)
    }
  }

  /** Turns tracking back on, as it is for a new sign-in. */
  fun enableTracking() {
    HeapTracking.setTrackingEnabled(true)
  }
}

/** The plan as the analytics name it: lower case, words joined by underscores. */
fun String.toAnalyticsPlanName(): String = trim().lowercase().replace(Regex("[^a-z0-9]+"), "_")
