package unnamed

/**
 * Puts every scheduler and stream transformer lookup behind one interface so that implementations
 * can be swapped.
 */
interface SchedulerProvider2 {
    fun getComputationScheduler(): om1

    fun getCompletableTransformer(): yo

    fun <T : Any?> getObservableTransformer(): l91<T, T>

    fun getNewThreadScheduler(): om1

    fun getIoScheduler(): om1

    fun <T : Any?> getFlowableTransformer(): ye0<T, T>

    fun <T : Any?> getSingleTransformer(): kr1<T, T>

    fun <T : Any?> getMainObservableTransformer(): l91<T, T>

    fun getMainScheduler(): om1

    fun <T : Any?> getMaybeTransformer(): pz0<T, T>
}
