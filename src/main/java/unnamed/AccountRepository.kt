package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.backend.model.AttestationRequisite
import com.dorvalin.freshcaller.backend.model.AttestationResult
import com.dorvalin.freshcaller.backend.model.Account
import com.dorvalin.freshcaller.backend.model.GetDomainResponse
import com.dorvalin.freshcaller.backend.model.HeapProperties
import com.dorvalin.freshcaller.backend.model.LogoutResponse
import com.dorvalin.freshcaller.backend.model.MaxParkedCalls
import com.dorvalin.freshcaller.backend.model.Success
import com.dorvalin.freshcaller.backend.model.User
import com.squareup.wire.ProtoAdapter
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import timber.log.Timber
import melbevia.ByteResponder
import melbevia.ErrorResponder
import melbevia.Melbevia

/**
 * The signed-in account as the backend reports it: the user, the account's features, the domain,
 * and the account details the analytics use. Cached values are dropped at logout.
 */
@Singleton
class AccountRepository @Inject constructor(
    private val eventBus: EventBus,
    private val application: Application,
    private val miscStore: MiscellaneousStore
) : AttestationApi {

    /** The device check run at sign-in. */
    private val integrityChecker = AttestationPrerequisites(this)

    /** The account and its features once loaded; null until then. */
    val accountData = MutableLiveData<Account?>()

    private var user: User? = null
    private var heapProperties: HeapProperties? = null

    val userId: String? get() = heapProperties?.userId ?: user?.id
    val userRole: String? get() = heapProperties?.userRole
    val orgId: String? get() = heapProperties?.orgId
    val orgUserId: String? get() = heapProperties?.orgUserId
    val orgDomain: String? get() = heapProperties?.orgDomain
    val bundleId: String? get() = heapProperties?.bundleId
    val bundleName: String? get() = heapProperties?.bundleName
    val accountId: String? get() = heapProperties?.accountId ?: accountData.value?.id
    val accountPlan: String? get() = heapProperties?.accountPlan
    val cloudType: String? get() = heapProperties?.cloudType

    fun validateDomain(domain: String): Single<Success> =
        call(Success.ADAPTER) { bytes, error -> Melbevia.validateDomain(domain, bytes, error) }

    /**
     * Signs in with the token the web sign-in page gave for the organisation at [url], loads the
     * user and checks the device; the outcome is the device's status. A refused sign-in is a
     * [Resource.Failure].
     */
    fun authenticateUserAccount(token: String, url: String): Flowable<Resource<DeviceIntegrityStatus>> =
        call(Success.ADAPTER) { bytes, error -> Melbevia.setupBackendAPI(token, url, bytes, error) }
            .flatMap { fetchUser() }
            .flatMap { checkDeviceIntegrity() }
            .map { Resource.success(it) }
            .onErrorReturn { Resource.Failure(null, it) }
            .toFlowable()

    /**
     * The device check of a sign-in: CANNOT_VERIFY on a device that can't attest itself; SECURE
     * without a new check while the last check is at most 7 days old; else the backend's verdict
     * on the device's attestation, SECURE or COMPROMISED, or CANNOT_VERIFY when the check fails.
     */
    private fun checkDeviceIntegrity(): Single<DeviceIntegrityStatus> {
        val lastCheck = miscStore.lastIntegrityCheck().get()
        // Whole days, rounded down.
        val daysSinceCheck = TimeUnit.DAYS.convert(System.currentTimeMillis() - lastCheck, TimeUnit.MILLISECONDS)
        return integrityChecker.isAttestationSupported(application).flatMap { canCheckIntegrity ->
            when {
                !canCheckIntegrity -> Single.just(DeviceIntegrityStatus.CANNOT_VERIFY)
                lastCheck >= 0L && daysSinceCheck <= 7L -> Single.just(DeviceIntegrityStatus.SECURE)
                    .doOnSuccess { Timber.d("Integrity check recently performed! Skipping...") }
                else -> integrityChecker.fetchPreRequisite(application)
                    .map { if (it.secure == true) DeviceIntegrityStatus.SECURE else DeviceIntegrityStatus.COMPROMISED }
                    .doOnSuccess { if (it == DeviceIntegrityStatus.SECURE) miscStore.lastIntegrityCheck().set(System.currentTimeMillis()) }
                    .onErrorReturnItem(DeviceIntegrityStatus.CANNOT_VERIFY)
            }
        }
    }

    override fun getPrerequisites(): Single<AttestationRequisite> =
        call(AttestationRequisite.ADAPTER) { bytes, error -> Melbevia.getDeviceAttestationKeys("android", bytes, error) }

    override fun validateAttestation(jws: String): Single<AttestationResult> =
        call(AttestationResult.ADAPTER) { bytes, error -> Melbevia.validateAttestation(jws, bytes, error) }

    /** The signed-in user, from the cache once fetched. */
    fun getUser(): Single<User> = user?.let { Single.just(it) } ?: fetchUser()

    fun fetchUser(): Single<User> =
        call(User.ADAPTER) { bytes, error -> Melbevia.getUser(bytes, error) }.doOnSuccess { user = it }

    fun getDomain(): Single<GetDomainResponse> =
        call(GetDomainResponse.ADAPTER) { bytes, error -> Melbevia.getDomainUrl(bytes, error) }

    fun loadAccount(): Single<Account> =
        call(Account.ADAPTER) { bytes, error -> Melbevia.getAccountFeatures(bytes, error) }
            .doOnSuccess { accountData.postValue(it) }

    fun loadHeapProperties(): Single<HeapProperties> =
        call(HeapProperties.ADAPTER) { bytes, error -> Melbevia.getHeapProperties(bytes, error) }
            .doOnSuccess { heapProperties = it }

    /** Whether the account has [feature]; every account has [Feature.PRIMITIVE]. */
    fun hasFeature(feature: Feature): Single<Boolean> =
        if (feature == Feature.PRIMITIVE) Single.just(true)
        else call(Success.ADAPTER) { bytes, error -> Melbevia.hasFeature(feature.key, bytes, error) }.map { it.success == true }

    fun isFeatureEnabled(feature: Feature): Single<Boolean> = hasFeature(feature)

    fun hasCallParking(): Single<Boolean> =
        call(Success.ADAPTER) { bytes, error -> Melbevia.isCallParkingAvailable(bytes, error) }.map { it.success == true }

    /** How many calls the agent may have parked at once. */
    fun getMaxParkedCalls(): Single<Int> =
        call(MaxParkedCalls.ADAPTER) { bytes, error -> Melbevia.getMaxParkedCalls(bytes, error) }.map { it.maxParkedCalls ?: 0 }

    fun logout(): Single<LogoutResponse> =
        call(LogoutResponse.ADAPTER) { bytes, error -> Melbevia.doLogout(bytes, error) }

    /** Forgets what was cached for the signed-in account. */
    fun clear(): Completable = Completable.fromAction {
        user = null
        heapProperties = null
        accountData.postValue(null)
    }

    private fun <T : Any> call(
        adapter: ProtoAdapter<T>,
        request: (ByteResponder, ErrorResponder) -> Unit
    ): Single<T> = Single.create { emitter: SingleEmitter<T> ->
        request(ByteResponder(decodingCallback(emitter, adapter)), ErrorResponder(errorCallback(emitter, eventBus)))
    }
}
