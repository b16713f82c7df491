/*
 * Collects scheduler and transformer choices behind one provider. The scheduler getters return
 * x4.a() or fields of wm1. Each transformer getter constructs a new object around this provider.
 * The Flowable and Single getters share one transformer class, and getMaybeTransformer passes the
 * extra argument 1.
 */
package unnamed

class SchedulersProvider : SchedulerProvider2 {
    override fun getIoScheduler(): om1 {
        return x4.a()
    }

    override fun getComputationScheduler(): yo {
        return SchedulerTransformer(this)
    }

    override fun <T : Any?> getObservableTransformer(): l91<T, T> {
        return SchedulerTransformer(this)
    }

    override fun getNewThreadScheduler(): om1 {
        return wm1.b
    }

    override fun getMainScheduler(): om1 {
        return wm1.c
    }

    override fun <T : Any?> getFlowableTransformer(): ye0<T, T> {
        return SchedulerTransformer2(this)
    }

    override fun <T : Any?> getSingleTransformer(): kr1<T, T> {
        return SchedulerTransformer2(this)
    }

    override fun <T : Any?> getMaybeTransformer(): l91<T, T> {
        return SchedulerMaybeTransformer(this, 1)
    }

    fun getTrampolineScheduler(): om1 {
        return wm1.a_4
    }

    override fun getCompletableTransformer(): pz0 {
        return SchedulerCompletableTransformer(this)
    }
}
