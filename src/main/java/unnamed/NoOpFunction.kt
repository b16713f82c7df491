/*
 * Singleton no-argument function whose invoke does nothing when called.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object NoOpFunction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
