/*
 * Serves pages of a list from a network source to the paging library. A subclass supplies
 * loadPage2 for a page number, and each load here subscribes to it on the io scheduler, passes it
 * through networkAwarePagingListTransformer and hands successful data to the paging callback. Page
 * keys are integers that start at 1 and move by one. A failed load stores itself in retryAction,
 * and refresh runs the stored action once. Every subscription goes into compositeDisposable, which
 * invalidation clears together with the retry action.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

abstract class NetworkPagingDataSource<Resource : Any>(
    val schedulerProvider: SchedulerProvider,
    private val networkManager: NetworkManager
) : PageKeyedDataSource<Int, Resource>(), CallDataSource {

    /**
     * Holds the last failed load. Each new failure replaces it, and it becomes a no-op on
     * invalidation or when refresh takes it.
     */
    var retryAction: () -> Unit = {}

    private val firstLoadStates = MutableLiveData<unnamed.Resource<CallStateHolder>>()
    private val pageLoadStates = MutableLiveData<unnamed.Resource<CallStateHolder>>()

    val compositeDisposable = CompositeDisposable()

    init {
        // Clearing disposes of in-flight loads, so a late result cannot reach the callback of an
        // invalidated source; clear, unlike dispose, keeps the container usable for later
        // additions.
        addInvalidatedCallback {
            retryAction = {}
            compositeDisposable.clear()
        }
    }

    override fun getCallLogs(): MutableLiveData<unnamed.Resource<CallStateHolder>> {
        return firstLoadStates
    }

    override fun getCallLogsState(): MutableLiveData<unnamed.Resource<CallStateHolder>> {
        return pageLoadStates
    }

    override fun getNetworkManager(): NetworkManager {
        return networkManager
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Resource>
    ) {
        compositeDisposable.add(
            loadPage2(page = 1)
                .subscribeOn(schedulerProvider.io)
                .compose(networkAwarePagingListTransformer(isInitial = true))
                .subscribe { result: unnamed.Resource<List<Resource>> ->
                    when (result) {
                        is unnamed.Resource.Success -> {
                            // A null previous key tells the paging library that nothing comes
                            // before page 1, so loadBefore is not requested for it, and page 2
                            // comes next. On failure the callback is left uncalled.
                            callback.onResult(result.data, null, 2)
                        }

                        is unnamed.Resource.Failure -> {
                            retryAction = { loadInitial(params, callback) }
                        }

                        else -> {}
                    }
                }
        )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Resource>) {
        compositeDisposable.add(
            loadPage2(page = params.key)
                .subscribeOn(schedulerProvider.io)
                .compose(networkAwarePagingListTransformer())
                .subscribe { result: unnamed.Resource<List<Resource>> ->
                    when (result) {
                        is unnamed.Resource.Success -> {
                            // A successful load of key 3 gives 4 as the next key.
                            callback.onResult(result.data, params.key + 1)
                        }

                        is unnamed.Resource.Failure -> {
                            retryAction = { loadAfter(params, callback) }
                        }

                        else -> {}
                    }
                }
        )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Resource>) {
        compositeDisposable.add(
            loadPage2(page = params.key)
                .subscribeOn(schedulerProvider.io)
                .compose(networkAwarePagingListTransformer())
                .subscribe { result: unnamed.Resource<List<Resource>> ->
                    when (result) {
                        is unnamed.Resource.Success -> {
                            // A successful load of key 3 gives 2 as the key before it.
                            callback.onResult(result.data, params.key - 1)
                        }

                        is unnamed.Resource.Failure -> {
                            retryAction = { loadBefore(params, callback) }
                        }

                        else -> {}
                    }
                }
        )
    }

    fun refresh() {
        // The action is taken and reset before it runs, so a second refresh does nothing, and a
        // retry that fails again stores a fresh action that is not wiped afterwards. Errors from
        // the retry are dropped by the empty onError.
        val retryActionTemp = retryAction
        retryAction = {}
        compositeDisposable.add(
            Completable.fromAction {
                retryActionTemp()
            }
                .subscribeOn(schedulerProvider.io)
                .subscribeBy(
                    onError = {},
                    onComplete = {}
                )
        )
    }

    /**
     * Only Success and Failure items drive the callbacks; any other Resource item is ignored by
     * the load methods.
     */
    abstract fun loadPage2(page: Int): Flowable<unnamed.Resource<List<Resource>>>

    /**
     * The state of every page load, for a list footer: CallStateHolder's loading, loaded or failed.
     */
    val loadState: LiveData<unnamed.Resource<CallStateHolder>>
        get() = getCallLogs()

    /**
     * The state of the first page load only, for a whole-list refresh indicator.
     */
    val initialLoad: LiveData<unnamed.Resource<CallStateHolder>>
        get() = getCallLogsState()

    /**
     * Without a network connection a page load fails at once with NoNetworkException. Each state
     * of the load is published to loadState, and for the first page to initialLoad as well.
     */
    fun networkAwarePagingListTransformer(isInitial: Boolean = false): FlowableTransformer<unnamed.Resource<List<Resource>>, unnamed.Resource<List<Resource>>> =
        FlowableTransformer { upstream ->
            val source = if (networkManager.isConnected()) upstream
            else Flowable.just<unnamed.Resource<List<Resource>>>(unnamed.Resource.Failure(null, NetworkManager.NoNetworkException()))
            // doOnNext runs StateEmitter on each item before the subscribers in the load methods
            // see it. When offline, the single Failure emitted still reaches them, so retryAction
            // is set.
            source.doOnNext(StateEmitter(this, isInitial))
        }
}
