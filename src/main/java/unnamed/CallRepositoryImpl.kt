/*
 * Answers account questions by sending backend requests through melbeviaRequest and
 * melbeviaCommand on the injected eventBus and mapping each reply to a Single. getUserInfo turns
 * the cloud type string into an AppEdition. isNetworkAvailable, isSyncing, isReady and
 * getAccountType are all built on getUserInfo, so each subscription to any of them sends a fresh
 * cloud-type request. The two bundle checks share isBundleSignedUpWith, which needs both the
 * bundle info and the sign-up app. Every Boolean query and getUserInfo turn errors into a default
 * value, while createTicket passes its errors on to the subscriber.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.BundleInfo
import com.dorvalin.freshcaller.backend.model.CreateTicketForm
import com.dorvalin.freshcaller.backend.model.CreateTicketResponse
import com.dorvalin.freshcaller.backend.model.SignUpAppResponse
import com.dorvalin.freshcaller.backend.model.StringResponse
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import melbevia.Melbevia
import timber.log.Timber

/**
 * The helpdesk integration and the account's edition, read from the backend. The edition is the
 * account's cloud type; a bundle is told apart by the app the account signed up with.
 */
@Singleton
class CallRepositoryImpl @Inject constructor(val eventBus: EventBus) : TicketRepository {

    override fun isEnabled(): Single<Boolean> {
        // The command carries no payload: completing means integrated, and any error reads as
        // false instead of failing the Single.
        return melbeviaCommand(eventBus) { ok, error -> Melbevia.isFreshdeskIntegrated(ok, error) }
            .toSingleDefault(true)
            .onErrorReturnItem(false)
            .doOnSuccess { Timber.d("Freshdesk integrated : $it") }
    }

    /** The helpdesk ticket for the call; the backend answers with the new ticket's link. */
    override fun createTicket(callId: String, createTicketForm: CreateTicketForm): Single<String> {
        return melbeviaRequest(eventBus, CreateTicketResponse.ADAPTER) { ok, error ->
            Melbevia.createTicket(callId, createTicketForm.encode(), ok, error)
        }.map { it.ticket_id }
    }

    override fun getUserInfo(): Single<AppEdition> {
        // The name match ignores case, so "crm_sales" selects CRM_SALES. An unknown value, or a
        // failed request (after it is logged), yields STANDALONE, so this Single does not fail.
        return melbeviaRequest(eventBus, StringResponse.ADAPTER) { ok, error -> Melbevia.getCloudType(ok, error) }
            .map { response ->
                AppEdition.values().firstOrNull { it.name.equals(response.value, ignoreCase = true) }
                    ?: AppEdition.STANDALONE
            }
            .doOnError { Timber.e(it, "Cloud type failed") }
            .onErrorReturnItem(AppEdition.STANDALONE)
    }

    /**
     * Each call builds a new getUserInfo chain, and yields false when no value comes.
     */
    override fun isNetworkAvailable(): Single<Boolean> {
        return getUserInfo()
            .map { it.containsAny(AppEdition.CRM_TELEPHONY, AppEdition.CRM_MESSAGING, AppEdition.CRM_CXSUITE) }
            .onErrorReturnItem(false)
    }

    override fun isSyncing(): Single<Boolean> {
        // A failed cloud-type lookup already maps to STANDALONE upstream, so it also yields false
        // here.
        return getUserInfo()
            .map { it != AppEdition.STANDALONE }
            .onErrorReturnItem(false)
    }

    override fun isReady(): Single<Boolean> {
        return getUserInfo()
            .map { it.containsAny(AppEdition.CRM_SALES, AppEdition.CRM_SALES_SUITE) }
            .onErrorReturnItem(false)
    }

    override fun isSupport360Bundle(): Single<Boolean> = isBundleSignedUpWith(SIGNUP_APP_SUPPORT)

    override fun isSales360Bundle(): Single<Boolean> = isBundleSignedUpWith(SIGNUP_APP_SALES)

    override fun isEditContactsDisabled(): Single<Boolean> {
        // A null isBundleProduct counts as not a bundle.
        return melbeviaRequest(eventBus, BundleInfo.ADAPTER) { ok, error -> Melbevia.getBundleInfo(ok, error) }
            .map { it.isBundleProduct == true }
            .onErrorReturnItem(false)
    }

    override fun getAccountType(): Single<AppEdition> = getUserInfo()

    /**
     * zip emits only once both requests succeed. The result is true only for a bundle product
     * whose sign-up app equals app ignoring case, and either request failing gives false.
     */
    private fun isBundleSignedUpWith(app: String): Single<Boolean> {
        val bundle = melbeviaRequest(eventBus, BundleInfo.ADAPTER) { ok, error -> Melbevia.getBundleInfo(ok, error) }
        val signUp = melbeviaRequest(eventBus, SignUpAppResponse.ADAPTER) { ok, error -> Melbevia.getSignUpApp(ok, error) }
        return Single.zip(bundle, signUp) { info: BundleInfo, signUpApp: SignUpAppResponse ->
            info.isBundleProduct == true && signUpApp.signupApp.equals(app, ignoreCase = true)
        }
            .doOnError { Timber.e(it, "Bundle info failed") }
            .onErrorReturnItem(false)
    }

    companion object {
        /**
         * Compared case-insensitively with the backend's sign-up app value.
         */
        const val SIGNUP_APP_SUPPORT = "freshdesk"
        const val SIGNUP_APP_SALES = "freshsales"
    }
}
