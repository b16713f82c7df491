package unnamed

/**
 * A shared callback that ignores its Scope. Use it where a Function1 is required but no action is
 * wanted.
 *
 * Default item or success callback that accepts any value and ignores it.
 */
object NoOpConsumer: (Any) -> Unit {
  override fun invoke(it: Any) {

  }
}
