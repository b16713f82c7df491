/*
 * Singleton one-argument function that returns its string argument unchanged.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object IdentityLambda : Lambda<String>(1), Function1<String, String> {
    override fun invoke(value: String): String = value
}
