/*
 * A value holder around an ObjectWrapper that never reports itself empty.
 */
package unnamed

class WrappedValue(private val value: ObjectWrapper<Any?>) : ValueHolder {
    override val isEmpty: Boolean
        get() = false

    override fun getValue() = value
    override fun toString(): String {
        return super.toString()
    }
}
