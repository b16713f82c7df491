package unnamed

/**
 * Removes the item at the given index and notifies the owner's change observers.
 * Negative indexes are ignored.
 */
internal class ItemRemover(
    private val owner: PhoneNumberAdapter
) : Function1<Int, Unit> {

    override fun invoke(index: Int) {
        if (index >= 0) {
            owner.focusRequests.onNext(true)
            // The list shrinks before observers are told that one item at index was removed.
            owner.numbers.removeAt(index)
            owner.notifyItemRangeRemoved(index, 1)
        }
    }
}
