package unnamed

/** Action that does nothing. */
internal object UnitSupplierEmpty : () -> Unit {
    /**
     * Initial value of pendingCancelAction, before any focus change has arrived.
     */
    override fun invoke() { /* Do nothing */ }
}
