/*
 * Completion callback that does nothing; the default when none is given.
 */
package unnamed

object EmptyCompletionAction: () -> Unit {
  override fun invoke() {

  }
}
