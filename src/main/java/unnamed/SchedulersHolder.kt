/*
 * Picks shared dispatchers once; the I/O one depends on CoroutineUtils.useCoroutinesScheduler at
 * first access.
 */
package unnamed

object SchedulersHolder {
    @JvmField
    val ioScheduler: TaskDispatcher =
        if (CoroutineUtils.useCoroutinesScheduler) PooledScheduler.instance else SharedPool.instance
    @JvmField
    val mainScheduler: TaskDispatcher = PooledScheduler.io
}
