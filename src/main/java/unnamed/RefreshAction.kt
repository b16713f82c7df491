/*
 * Passes the subscription held in state to SubscriptionHelper.release, then calls the adapter's
 * load with the stored position and itemResult.
 */
package unnamed

import io.reactivex.internal.subscriptions.SubscriptionHelper

class RefreshAction(
    private val state: Scope<Resource<List<Any>>>,
    private val adapter: NetworkPagingDataSource<Any>,
    private val position: PageKeyedSource.PagingKey<Int>,
    private val itemResult: PageKeyedSource.PagingValue<Int, Any>
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        SubscriptionHelper.release(state.value)
        adapter.load(position, itemResult)
    }
}
