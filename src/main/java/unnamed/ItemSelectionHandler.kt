package unnamed

class ItemSelectionHandler(
        private val selectionState: TransferQueueAdapter
) :
        (Int) -> Unit {
    /**
     * Sends the queue found at index to flows. This handler does no range check.
     */
    override fun invoke(index: Int) {
        selectionState.flows.g(selectionState.transferQueues.getQueue(index))
    }

}
