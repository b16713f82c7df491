/*
 * When invoked, passes source's current value to SubscriptionUtils.cancel, then calls
 * dataSource.loadInitial again with the stored params and callback. The result therefore reaches
 * the original initialCallback.
 */
package unnamed

import androidx.paging.PageKeyedDataSource

class LoadInitialTask<E : Any>(
    private val source: Flow<CallSwitchResult<List<E>>>,
    private val dataSource: NetworkAwareDataSource<E>,
    private val pageConfig: PageKeyedDataSource.LoadInitialParams<Int>,
    private val initialCallback: PageKeyedDataSource.LoadInitialCallback<Int, E>
) : Function0<Unit> {

    override fun invoke() {
        SubscriptionUtils.cancel(source.value)
        dataSource.loadInitial(pageConfig, initialCallback)
    }
}
