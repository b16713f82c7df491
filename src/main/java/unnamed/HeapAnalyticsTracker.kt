package unnamed

import android.annotation.SuppressLint
import android.app.Application
import com.dorvalin.freshcaller.backend.model.HeapProperties
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class HeapAnalyticsTracker(val accountRepository: AccountRepository) : AnalyticsHolder.EventListener,
  AppInitializer {

  @SuppressLint("CheckResult")
  override fun initialize(application: Application) {
    // A null flag counts as not opted out; properties are built only when opt-out is not enabled.
    accountRepository.isFeatureEnabled(Feature.HEAP_OPT_OUT)
      .map { optedOut -> optedOut == true }
      .filter { optedOut -> !optedOut }
      .map {
        // Missing account fields become "UNKNOWN" so every property has a value. The plan is
        // converted after that fallback.
        HeapProperties(
          accountRepository.userId,
          accountRepository.userRole ?: "UNKNOWN",
          accountRepository.orgId ?: "UNKNOWN",
          accountRepository.orgUserId,
          accountRepository.orgDomain ?: "UNKNOWN",
          accountRepository.bundleId ?: "UNKNOWN",
          accountRepository.bundleName ?: "UNKNOWN",
          accountRepository.accountId ?: "UNKNOWN",
          (accountRepository.accountPlan ?: "UNKNOWN").toAnalyticsPlanName(),
          accountRepository.cloudType ?: "UNKNOWN"
        )
      }
      .subscribeBy(
        onError = HeapPropertiesErrorLogger,
        onSuccess = { properties ->
          try {
            com.heapanalytics.android.internal.p.d(properties.userId)
          } catch (death: ThreadDeath) {
            throw death
          } catch (e: Throwable) {
            jm0.a(e)
          }
          w60.C(true)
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
            // Only IllegalArgumentException and Errors leave this block. Every other Exception is
            // dropped.
            try {
              com.heapanalytics.android.internal.p.c(heapProperties)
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
    // to jm0.a.
    try {
      com.heapanalytics.android.internal.p.h(eventName, properties)
    } catch (e: IllegalArgumentException) {
      throw e
    } catch (death: ThreadDeath) {
      throw death
    } catch (e: Throwable) {
      jm0.a(e)
    }
  }
}
