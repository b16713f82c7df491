/*
 * Serializable base for function objects that report their arity and render through
 * ReflectionHelper.
 */
package unnamed

import java.io.Serializable

abstract class Lambda<out R>(override val arity: Int) : IntProvider<R>, Serializable {
    override fun toString(): String = ReflectionHelper.factory.renderLambdaToString(this)
}
