/*
 * Subscribes reactive sources with plain Kotlin lambdas: each helper wraps the lambdas in
 * ErrorCallback and CallbackRunnable adapters, subscribes, and returns the resulting m50 handle to
 * the caller. Variants with default arguments fall back to DefaultErrorHandler,
 * EmptyCompletionAction and NoOpConsumer, so omitted success and completion callbacks do nothing,
 * while errors still go to DefaultErrorHandler.
 */
package unnamed

fun subscribeCompletable(
    completable: co,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit
): m50 {
    val completeAction = CallbackRunnable(onComplete, 1)
    val errorConsumer = ErrorCallback(onError)
    val observer = hk(errorConsumer, completeAction)
    // The same observer that receives events is returned as the handle.
    completable.b(observer)
    return observer
}

fun <T> subscribeSingle(
    single: hq1<T>,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit
): m50 = single.r(
    ErrorCallback(onSuccess),
    ErrorCallback(onError)
)

fun <T : Any> subscribeFlowable(
    flowable: xc0<T>,
    onError: ((Throwable) -> Unit) = DefaultErrorHandler,
    onComplete: () -> Unit = EmptyCompletionAction,
    onNext: ((T) -> Unit) = NoOpConsumer
): m50 {
    val errorConsumer = ErrorCallback(onError)
    val completeAction = CallbackRunnable(onComplete, 1)
    val nextConsumer = ErrorCallback(onNext)
    // ae0.INSTANCE is passed as the fourth argument, after the next, error and completion
    // callbacks.
    return flowable.C(nextConsumer, errorConsumer, completeAction, ae0.INSTANCE)
}

fun <T : Any> subscribeMaybe(
    maybe: dz0<T>,
    onError: ((Throwable) -> Unit) = DefaultErrorHandler,
    onComplete: () -> Unit = EmptyCompletionAction,
    onSuccess: ((T) -> Unit) = NoOpConsumer
): m50 {
    val successConsumer = ErrorCallback(onSuccess)
    val errorConsumer = ErrorCallback(onError)
    val completeAction = CallbackRunnable(onComplete, 1)
    val observer = ez0(successConsumer, errorConsumer, completeAction)
    maybe.b(observer)
    return observer
}

fun <T : Any> subscribeObservable(
    observable: c71<T>,
    onError: ((Throwable) -> Unit) = DefaultErrorHandler,
    onComplete: () -> Unit = EmptyCompletionAction,
    onNext: ((T) -> Unit) = NoOpConsumer
): m50 {
    val nextConsumer = ErrorCallback(onNext)
    val errorConsumer = ErrorCallback(onError)
    val completeAction = CallbackRunnable(onComplete, 1)
    val onSubscribe = qi0.d
    return observable.S(nextConsumer, errorConsumer, completeAction, onSubscribe)
}

/**
 * Only fills in the defaults, then delegates to subscribeSingle.
 */
fun <T : Any> subscribeSingleWithDefaultError(
    single: hq1<T>,
    onError: ((Throwable) -> Unit) = DefaultErrorHandler,
    onSuccess: ((T) -> Unit) = NoOpConsumer
): m50 = subscribeSingle(single, onError, onSuccess)
