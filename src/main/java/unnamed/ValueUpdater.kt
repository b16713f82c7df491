package unnamed

/**
 * Stores the selected position and passes the last and the selected position to the listener.
 */
class ValueUpdater(val state: TabFragmentAdapter) : Function1<Int, Unit> {
    override fun invoke(current: Int) {
        // Stored first so the listener reads the new selected position.
        state.selectedPosition = current
        state.onPageChanged(state.lastPosition, state.selectedPosition)
    }
}
