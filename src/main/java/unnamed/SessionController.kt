package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.dorvalin.freshcaller.login.LoginActivity
import dagger.android.DispatchingAndroidInjector
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import timber.log.Timber
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionController @Inject constructor(
    val application: Application,
    private val tokenStore: SessionStore,
    private val agentStore: AgentStore,
    private val accountStore: CallActions2,
    private val backendConfig: AppBuildRepository,
    val userComponentBuilder: UserComponent.Builder,
    val schedulerProvider: SchedulerProvider,
    private val domainUrlStore: NoteSource,
    private val accountRepository: AccountRepository,
    private val pushNotificationRepository: AgentFlowSource,
    val eventBus: EventBus,
    private val heapAnalytics: HeapAnalyticsTracker
) : CallSheetController {

    override lateinit var androidInjector: DispatchingAndroidInjector<Any>

    private val loggedInState = BehaviorSubject.create<Boolean>()
    private var loggedInStream: Observable<Boolean> = loggedInState.replay(5).autoConnect()
    private var domainUrl: String? = null
    var userComponent: UserComponent? = null
    private val logouts = PublishProcessor.create<Any>()
    override val logoutEvents: Flowable<Any> get() = logouts

    /**
     * Every emission runs a teardown. Errors are logged as warnings and swallowed, and on
     * termination userComponent is cleared, so isInProgress reports false.
     */
    override fun observeState(): Completable = restoreSession().andThen(tokenStore.observeNames().filter { it.isEmpty() }.map { false }
        .flatMapCompletable(this::buildSessionCompletable))
        .doOnError(Timber.Forest::w).onErrorComplete()
        .doOnTerminate { userComponent = null }

    override fun hideSheet() {
        // Passes false, so the teardown also completes the push notification flow.
        buildSessionCompletable(false)
            .subscribeOn(schedulerProvider.getMainScheduler())
            .subscribe { attachActivity(null) }
    }

    override fun attachActivity(activity: Activity?) {
        // Falls back to the application context. NEW_TASK is needed to start from a non-activity
        // context, and CLEAR_TASK drops the existing back stack. domainUrl stays null until a
        // teardown has run.
        val intent = Intent(activity ?: application, LoginActivity::class.java)
            .apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }.putExtra("domainurl", domainUrl)
        (activity ?: application).startActivity(intent)
    }

    override fun isSheetVisible(): Observable<Boolean> = loggedInStream

    override fun isInProgress(): Boolean = userComponent != null

    /**
     * Starts the logged-in session with the token the web sign-in page gave for the organisation at
     * [domainUrl]: the token, the user's name and the URL are kept, so the session is there again
     * at the next start. The device's push token is then registered for the user (a failure is
     * logged and does not stop the login; a new token registers again through onNewToken), as the
     * logout unregisters it.
     */
    fun login(token: String, domainUrl: String): Completable = accountRepository.getUser().flatMapCompletable { user ->
        Completable.mergeArray(tokenStore.save(token, user.name), domainUrlStore.getByName(domainUrl))
            .andThen(startSession(token, user.name))
            .andThen(Completable.wrap(pushNotificationRepository.getSecondaryFlow()).onErrorComplete())
    }

    /** At start, a stored session starts again; a failure leaves the app logged out. */
    private fun restoreSession(): Completable = tokenStore.stored()
        .flatMapCompletable { (token, userName) -> startSession(token, userName) }
        .doOnError(Timber.Forest::w).onErrorComplete()

    /** The backend client takes the token, and the logged-in scope is built for the user. */
    private fun startSession(token: String, userName: String): Completable =
        backendConfig.getNoteById(token).andThen(Completable.fromAction { WorkManagerInitializer(this, userName).invoke() })
            .doOnComplete { loggedInState.onNext(true) }

    /** The logged-in session has ended elsewhere (see [SessionEvent]): tear it down. */
    fun initializeDrop(event: SessionEvent) {
        hideSheet()
    }

    fun buildSessionCompletable(isLoggedIn: Boolean): Completable {
        val completableList = mutableListOf<Completable?>()
        // Blocks the caller until the store emits, and runs when this method is called, not on
        // subscribe.
        // A second teardown (the token store's emptying, below) finds the store already cleared: the
        // domain read by the first is kept for the login screen.
        domainUrl = domainUrlStore.names.map { it.toString() }.blockingFirst().ifEmpty { domainUrl }
        completableList.add(userComponent?.workManager()?.run {
            // cancelAllWork is only queued when WorkManager is initialized; with no user component
            // these entries are null.
            if (isInitialized()) {
                Completable.fromAction { cancelAllWork() }
            } else {
                Completable.complete()
            }
        })

        completableList.add(userComponent?.workManager()?.cancelAllWorkByTag("user_work"))

        completableList.add(userComponent?.workManager()?.cancelAllWorkByTag("TRUE_TIME_SYNC_WORKER"))
        completableList.apply {
            add(tokenStore.observeState())
            add(agentStore.clear())
            add(domainUrlStore.default)

            if (!isLoggedIn) {
                add(Completable.wrap(pushNotificationRepository.getPrimaryFlow()))
            }
            add(accountRepository.clear())
            add(
                Completable.fromAction {
                    userComponent = null
                    logouts.onNext(Unit)
                    loggedInState.onNext(false)
                }
            )
            add(
                Completable.fromAction {
                    heapAnalytics.enableTracking()
                }
            )
        }

        // Any failure clears userComponent, is logged, and then completes, so subscribers never
        // receive the error.
        return Completable.merge(completableList.filterNotNull())
            .doOnError { userComponent = null }
            .doOnError(Timber.Forest::e).onErrorComplete()
    }
}
