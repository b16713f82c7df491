package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

abstract class NetworkPagingDataSource<Resource>(
    val schedulerProvider: SchedulerProvider,
    private val networkManager: NetworkManager
) : PageKeyedDataSource<Int, Resource>(), CallDataSource {

    var retryAction: () -> Unit = {}

    private val firstLoadStates = MutableLiveData<ApiResult<CallStateHolder>>()
    private val pageLoadStates = MutableLiveData<ApiResult<CallStateHolder>>()

    val compositeDisposable = CompositeDisposable()

    init {
        // Drops the pending retry and pending loads so no result reaches a source that was
        // invalidated; clear leaves the container usable.
        addInvalidatedCallback {
            retryAction = {}
            compositeDisposable.clear()
        }
    }

    override fun getCallLogs(): MutableLiveData<ApiResult<CallStateHolder>> {
        return firstLoadStates
    }

    override fun getCallLogsState(): MutableLiveData<ApiResult<CallStateHolder>> {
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
            loadPage(page = 1)
                .subscribeOn(schedulerProvider.io)
                .compose(networkAwarePagingListTransformer(isInitial = true))
                .subscribeWith { result: ApiResult<List<Resource>> ->
                    when (result) {
                        is ApiResult.Success -> {
                            // Pages start at 1, so the next key is 2; a null previous key means
                            // nothing loads before the first page.
                            callback.onResult(result.data, null, 2)
                        }

                        is ApiResult.Failure -> {
                            // On failure the callback is never called, so the page stays pending
                            // until refresh runs this again.
                            retryAction = { loadInitial(params, callback) }
                        }
                    }
                }
        )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Resource>) {
        compositeDisposable.add(
            loadPage(page = params.key)
                .subscribeOn(schedulerProvider.io)
                .compose(networkAwarePagingListTransformer())
                .subscribeWith { result: ApiResult<List<Resource>> ->
                    when (result) {
                        is ApiResult.Success -> {
                            callback.onResult(result.data, params.key + 1)
                        }

                        is ApiResult.Failure -> {
                            retryAction = { loadAfter(params, callback) }
                        }
                    }
                }
        )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Resource>) {
        compositeDisposable.add(
            loadPage(page = params.key)
                .subscribeOn(schedulerProvider.io)
                .compose(networkAwarePagingListTransformer())
                .subscribeWith { result: ApiResult<List<Resource>> ->
                    when (result) {
                        is ApiResult.Success -> {
                            callback.onResult(result.data, params.key - 1)
                        }

                        is ApiResult.Failure -> {
                            retryAction = { loadBefore(params, callback) }
                        }
                    }
                }
        )
    }

    fun refresh() {
        // Cleared before the retry runs so a repeated refresh does nothing and a retry that fails
        // again can store its own action.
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

    abstract fun loadPage(page: Int): Observable<ApiResult<List<Resource>>>
}
