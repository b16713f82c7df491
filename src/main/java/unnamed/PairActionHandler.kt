/*
 * Two-argument callback that ignores both arguments and only checks that owner is non-null.
 */
package unnamed

import java.util.Objects
import kotlin.jvm.internal.Lambda

class PairActionHandler(private val owner: DiffListAdapter) : Lambda<Unit>(2),
    Function2<ua1?, ua1?, Unit> {
    override fun invoke(p1: ua1?, p2: ua1?) {
        Objects.requireNonNull(owner)
        Objects.requireNonNull(owner)
    }
}
