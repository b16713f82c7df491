/*
 * On each invocation, reads a Boolean from valueSource and emits it into sink.
 */
package unnamed

class BooleanSinkAction(
    private val sink: Emitter3<Boolean>,
    private val valueSource: () -> Boolean
) : () -> Unit {
    override fun invoke() {
        sink.emit(valueSource())
    }
}
