package unnamed

/**
 * A shared callback that ignores its Scope. Use it where a Function1 is required but no action is
 * wanted.
 */
object NoOpConsumer : Function1<Scope, Unit> {
    override fun invoke(obj: Scope) {}
}
