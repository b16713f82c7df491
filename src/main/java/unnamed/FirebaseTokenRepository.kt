package unnamed

import timber.log.Timber

internal class FirebaseTokenRepository(
    val eventBus: EventBus,
    val schedulerProvider: SchedulerProvider
) : AgentFlowSource {

    override fun getPrimaryFlow(): co {
        val singleSource = oo(iq1(RepositoryTask(this, 9)))
        val actionSource = mo(ActionWrapper(TokenLambda.instance, 2))
            .h(TokenErrorLambda.instance)
        // Both sources are combined into one result, with shared error and completion handlers.
        return co.f(singleSource, actionSource)
            .h(ErrorLambdas.primaryFlowError)
            .i(SharedLambdas.primaryFlowDone)
    }

    override fun getSecondaryFlow(): co {
        Timber.d("Refreshing token from Firebase")
        // Refresh path: the token source passes through the main scheduler before TokenRefresher
        // and has its own error and completion handlers.
        return iq1(SharedLambdas.tokenSource)
            .n(
                schedulerProvider.mainScheduler
            )
            .k(TokenRefresher(this, 14))
            .h(ErrorLambdas.refreshError)
            .i(SharedLambdas.refreshDone)
    }
}
