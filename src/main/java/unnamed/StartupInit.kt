/*
 * Submits ServiceTask(service, 8) to the default AppService executor with default callbacks.
 */
package unnamed

internal object StartupInit : () -> Unit {
    override fun invoke() {
        val service = AppService.getInstance(AppContext.getDefault())
        TaskRunner.submit(service.executor, ServiceTask(service, 8))
            .addListener(TaskCallbacks.DEFAULT)
    }
}
