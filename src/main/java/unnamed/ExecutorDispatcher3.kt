package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

class ExecutorDispatcher3(@JvmField val executor: Executor) : g90() {

    /**
     * Returns the constructor's executor, so init can rely on it.
     */
    override fun G(): Executor = executor

    // Reflectively applies the configuration method held by vp to scheduled thread pools; failures are ignored
    init {
        val currentExecutor = G()
        try {
            val scheduledExecutor = currentExecutor as? ScheduledThreadPoolExecutor
            if (scheduledExecutor != null) {
                // Only ScheduledThreadPoolExecutor instances are touched, and nothing is invoked
                // when vp.a is null.
                val method: Method? = vp.a
                method?.invoke(scheduledExecutor, true)
            }
        } catch (e: Throwable) {
        }
    }
}
