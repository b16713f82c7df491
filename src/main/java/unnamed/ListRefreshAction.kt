/*
 * When invoked, releases the resource currently held in source, then asks the paging data source
 * to load with the stored params and callback.
 */
package unnamed

class ListRefreshAction(
    val source: Scope<Resource<List<Any>>>,
    val refresher: NetworkPagingDataSource<Any>,
    val key: KeyedSource.LoadParams<Int>,
    val mapper: KeyedSource.LoadCallback<Int, Any>
) : ValueProvider<Unit> {
    override fun invoke() {
        ResourceReleaser.release(source.value)
        refresher.load(key, mapper)
    }
}
