/*
 * Emits the adapter's item at the selected index on its flows. Nothing is emitted when the list or
 * the item is null.
 */
package unnamed

class ItemSelectionHandler(
        private val selectionState: TransferQueueAdapter
) :
        (Int) -> Unit {
    override fun invoke(index: Int) {
        selectionState.currentList?.get(index)?.let { selectionState.flows.onNext(it) }
    }

}
