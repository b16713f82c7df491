package unnamed

import java.util.concurrent.Executor

/**
 * The executor WorkManager runs its own work on: the one the scope's setup gives.
 */
class WorkManagerExecutor(private val setup: WorkManagerSetup) : Executor {
    override fun execute(command: Runnable) {
        setup.executor.execute(command)
    }
}
