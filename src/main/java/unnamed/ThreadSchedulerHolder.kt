package unnamed

object ThreadSchedulerHolder {
    val threadLocalScheduler = ThreadLocal<r80>()

    /**
     * Resolve the [threadLocalScheduler] and return it, creating if need be
     */
    @JvmStatic
    fun current(): r80 {
        val local = threadLocalScheduler
        // There is one instance per thread, created on that thread's first call and reused
        // afterwards.
        var loop = local.get()
        if (loop == null) {
            loop = ke(Thread.currentThread())
            local.set(loop)
        }
        return loop
    }
}
