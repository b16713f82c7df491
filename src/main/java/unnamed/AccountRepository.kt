package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.backend.model.Account
import com.dorvalin.freshcaller.backend.model.GetDomainResponse
import com.dorvalin.freshcaller.backend.model.HeapProperties
import com.dorvalin.freshcaller.backend.model.LogoutResponse
import com.dorvalin.freshcaller.backend.model.Success
import com.dorvalin.freshcaller.backend.model.User
import com.squareup.wire.ProtoAdapter
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject
import javax.inject.Singleton
import melbevia.ByteResponder
import melbevia.ErrorResponder
import melbevia.Melbevia

/**
 * The signed-in account as the backend reports it: the user, the account's features, the domain,
 * and the account details the analytics use. Cached values are dropped at logout.
 */
@Singleton
class AccountRepository @Inject constructor(private val eventBus: EventBus) {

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
     * Signs in with the token the web sign-in page gave for the organisation at [url], and loads the
     * user. The device check of the sign-in is not run here, so its outcome is [DeviceIntegrityStatus.CANNOT_VERIFY].
     * A refused sign-in is a [Resource.Failure].
     */
    fun authenticateUserAccount(token: String, url: String): Flowable<Resource<DeviceIntegrityStatus>> =
        call(Success.ADAPTER) { bytes, error -> Melbevia.setupBackendAPI(token, url, bytes, error) }
            .flatMap { fetchUser() }
            .map { Resource.success(DeviceIntegrityStatus.CANNOT_VERIFY) }
            .onErrorReturn { Resource.Failure(null, it) }
            .toFlowable()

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
