/*
 * Builds two Completable flows. The primary flow runs a RepositoryTask single, discarding its
 * value, then runs a token action. The secondary flow logs, creates a token single on the main
 * scheduler and hands the token to TokenRefresher. Each flow has its own error and completion
 * callbacks.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import timber.log.Timber

class FirebaseTokenRepository @Inject constructor(
    val eventBus: EventBus,
    val schedulerProvider: SchedulerProvider
) : AgentFlowSource {

    override fun getPrimaryFlow(): Completable {
        val singleSource = Single.create(RepositoryTask(this, 9)).ignoreElement()
        val actionSource = Completable.fromAction(ActionWrapper(TokenLambda.instance, 2))
            .doOnError(TokenErrorLambda.instance)
        // concatArray subscribes to the action only after the single completes, so an error from
        // the single means the action never runs.
        return Completable.concatArray(singleSource, actionSource)
            .doOnError(ErrorLambdas.primaryFlowError)
            .doOnComplete(SharedLambdas.primaryFlowDone)
    }

    override fun getSecondaryFlow(): Completable {
        Timber.d("Refreshing token from Firebase")
        return Single.create(SharedLambdas.tokenSource)
            .subscribeOn(
                schedulerProvider.mainScheduler
            )
            .flatMapCompletable(TokenRefresher(this, 14))
            .doOnError(ErrorLambdas.refreshError)
            .doOnComplete(SharedLambdas.refreshDone)
    }
}
