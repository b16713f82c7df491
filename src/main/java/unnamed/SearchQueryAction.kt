/*
 * Runs an agent repository search for each query with a limit of 15 and fetch limits of 5 for
 * agents and 5 for queues, returning whatever search returns.
 */
package unnamed

class SearchQueryAction(private val viewModel: CallViewModel2) : Function1<String, Any?> {
    override fun invoke(searchQuery: String): Any? =
        viewModel.agentRepository.search(
            limit = 15,
            agentFetchLimit = 5,
            queueFetchLimit = 5,
            searchQuery = searchQuery
        )
}
