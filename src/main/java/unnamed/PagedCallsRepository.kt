package unnamed

/**
 * Call logs read page by page from a NetworkPagingDataSource; isAndroid tells which client asked.
 */
class PagedCallsRepository(
    override val dataSource: NetworkPagingDataSource<*>,
    val isAndroid: Boolean
) : CallsWithResultsRepository
