/*
 * A NonCancellableWork that is always enabled and returns itself from asSelf.
 */
package unnamed

class ObjectWrapper : NonCancellableWork(),
    ActiveState {
    override fun toString(): String {
        return super.toString()
    }

    override val isEnabled: Boolean
        get() = true

    override fun asSelf(): ObjectWrapper {
        return this
    }
}
