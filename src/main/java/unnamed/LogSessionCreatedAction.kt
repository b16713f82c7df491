package unnamed

object LogSessionCreatedAction : Function0<Unit> {
    /**
     * Side effect only: logs a fixed message and returns Unit.
     */
    public override fun invoke() {
        Logger.log("User session created successfully")
    }
}
