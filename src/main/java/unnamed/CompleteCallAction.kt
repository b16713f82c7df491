/*
 * A no-argument function that calls complete on its CallActions callback each time it is invoked.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class CompleteCallAction(val callback: CallActions) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        callback.complete()
    }
}
