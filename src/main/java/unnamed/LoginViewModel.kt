package unnamed

import android.app.Application
import com.dorvalin.freshcaller.network.NetworkManager
import androidx.lifecycle.MutableLiveData
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.processors.UnicastProcessor

class LoginViewModel(
    private val userManager: SessionController,
    private val accountRepository: AccountRepository,
    private val application: Application,
    private val agentStore: AgentStore,
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider,
    private val miscStore: MiscellaneousStore,
) : NetworkAwareViewModel<LoginViewModel.LoginAction>(schedulerProvider, networkManager) {

    sealed class LoginAction {
        data class Login(val authToken: String, val url: String)
        open class LoginOutcome : LoginAction()
        object Idle : LoginOutcome()
        object Failure : LoginOutcome()
    }


    // Kept until the pipeline below has subscribed on its io thread: a token sent right after the
    // view model is made (LoginDeepLinkActivity.onCreate) would else be dropped.
    private val loginTrigger = UnicastProcessor.create<LoginAction.Login>()

    /** Where LoginDeepLinkActivity sends the token the web sign-in page gave. */
    val loginActions: UnicastProcessor<LoginAction.Login> get() = loginTrigger

    /**
     * Only LoginOutcome actions from actionSubject reach this stream, observed through the
     * scheduler provider.
     */
    val loginState: Observable<LoginAction.LoginOutcome> =
        this.actionSubject.ofType(LoginAction.LoginOutcome::class.java).observeOn(this.schedulerProvider.ui())

    /**
     * Starts as Idle so observers see a state before any login is attempted.
     */
    val loginResults = MutableLiveData<Resource<Boolean>>().apply { value = Resource.Idle() }
    val navigationEvents: SingleEventLiveData<DeviceIntegrityStatus> = SingleEventLiveData()

    val errorEvents: SingleEventLiveData<Throwable> = SingleEventLiveData()

    /**
     * Whether the login button takes a tap (while no check of the URL is in progress), and whether
     * the typed URL is not a valid one.
     */
    val loginEnabled = BooleanState().apply { update(true) }
    val urlInvalid = BooleanState()


    init {
        // flatMap lets several logins run at once, so their results may arrive in any order.
        val pipeline = loginTrigger
            .map { it.authToken to it.url }
            .flatMap { (authToken, url) ->
                // A signed-in account starts the logged-in session; a failure is passed on.
                accountRepository.authenticateUserAccount(authToken, url).concatMap { result ->
                    if (result is Resource.Failure) Flowable.just(result)
                    else userManager.login(authToken, url).andThen(Flowable.just(result)).onErrorReturn { Resource.Failure(null, it) }
                }
            }
            .map { (if (it is Resource.Failure) Resource.Failure<Boolean>(null, it.throwable) else Resource.success(true)) to it }
            // The device integrity status sent by the server is passed on as received
            .concatMap { pair -> Flowable.just(Triple(pair.first, pair.second, pair.second)) }
            // The LiveData below are set on the main thread; a token sent before the pipeline
            // subscribed arrives on the io thread.
            .compose(this.schedulerProvider.getFlowableTransformer())
            .concatMap { (loginResult, serverStatus, status) ->
                serverStatus.dataOrNull?.let { navigationEvents.value = it }
                // Device integrity is stored only when the server response carries data.
                status.dataOrNull?.let { miscStore.setDeviceIntegrity(it) }
                (loginResult as? Resource.Failure)?.let { errorEvents.value = it.throwable }
                Flowable.just(loginResult)
            }
            .subscribe {
                // Each completed authentication posts success(true); the integrity status goes
                // separately through navigationEvents.
                loginResults.value = it
            }
        // Kept in compositeDisposable so it is disposed together with the view model's other
        // subscriptions.
        compositeDisposable.add(pipeline)
    }
}
