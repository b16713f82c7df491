package unnamed

import io.reactivex.functions.Consumer

/**
 * What a call-log paging source does on an event-bus event. kind 4 (the network is back): the last
 * failed page load is retried. kinds 3 and 7 (the calls changed): the source is invalidated, so the
 * list loads again from the first page.
 */
class LoaderEventConsumer(private val source: NetworkPagingDataSource<*>, private val kind: Int) : Consumer<Any> {

    override fun accept(event: Any) {
        when (kind) {
            4 -> source.refresh()
            else -> source.invalidate()
        }
    }
}
