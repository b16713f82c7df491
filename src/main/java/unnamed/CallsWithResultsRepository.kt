package unnamed

/**
 * The call logs of one paging source, as CallDataSource.CallLogsRepositoryFactory hands them out.
 */
interface CallsWithResultsRepository {
    val dataSource: NetworkPagingDataSource<*>
}
