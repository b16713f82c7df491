package unnamed

/** Indexed read access to a list of items. */
interface ListDataSource<out T> {
    /**
     * Read-only view: nothing here changes items, counts or visible indexes.
     */
    val count: Int

    val firstVisibleIndex: Int

    val lastVisibleIndex: Int

    val headerCount: Int

    /** Gets the item at a given [position]. */
    operator fun get(position: Int): T
}
