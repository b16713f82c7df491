package unnamed

/** Action that does nothing. */
internal object UnitSupplierReset : () -> Unit {
    /**
     * Every focus change resets the pending action to this before deciding anything.
     */
    override fun invoke() { /* Do nothing */ }
}
