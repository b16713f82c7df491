/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean) by reflection once; the
 * field is null when the lookup throws, so callers must check it before invoking.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.ScheduledThreadPoolExecutor

object RemoveOnCancelPolicy {
    @JvmField
    val setRemoveOnCancelPolicyMethod: Method? =
        runCatching {
            ScheduledThreadPoolExecutor::class.java.getMethod(
                "setRemoveOnCancelPolicy",
                Boolean::class.javaPrimitiveType
            )
        }.getOrNull()
}
