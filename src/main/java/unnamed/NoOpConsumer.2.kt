package unnamed

/**
 * Default item or success callback that accepts any value and ignores it.
 */
object NoOpConsumer: (Any) -> Unit {
  override fun invoke(it: Any) {

  }
}
