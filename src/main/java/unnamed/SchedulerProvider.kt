/*
 * Hands out RxJava schedulers and ready-made transformers, so callers can run work off the main
 * thread and get results back on it. Each accessor resolves to a library scheduler (io,
 * computation, single, trampoline or newThread) or to the Android main thread. Most members are
 * aliases that return the same underlying schedulers.
 */
package unnamed

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Rx schedulers the app works on: io for backend, disk and network work, computation for
 * CPU work, and the main thread for the UI. Callers reach them under several names.
 */
@Singleton
open class SchedulerProvider @Inject constructor() : SchedulerProvider2 {

    fun io(): Scheduler = Schedulers.io()

    fun computation(): Scheduler = Schedulers.computation()

    fun ui(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Background and network work both resolve to the io scheduler, so they share one pool.
     */
    fun background(): Scheduler = io()

    fun network(): Scheduler = io()

    fun mainThread(): Scheduler = ui()

    /**
     * scheduler() and mainScheduler() both mean the main thread.
     */
    fun scheduler(): Scheduler = ui()

    fun mainScheduler(): Scheduler = ui()

    /**
     * single runs tasks one after another on one shared thread.
     */
    fun single(): Scheduler = Schedulers.single()

    /**
     * trampoline queues tasks on the calling thread and runs each after the current one ends.
     */
    fun trampoline(): Scheduler = Schedulers.trampoline()

    override fun getMainScheduler(): Scheduler = ui()

    override fun getIoScheduler(): Scheduler = io()

    override fun getComputationScheduler(): Scheduler = computation()

    /**
     * newThread starts a fresh thread for each worker it creates.
     */
    override fun getNewThreadScheduler(): Scheduler = Schedulers.newThread()

    fun ioScheduler(): Scheduler = io()

    val io: Scheduler get() = io()

    val ui: Scheduler get() = ui()

    /**
     * The getter is renamed because its default JVM name, getIoScheduler, would clash with the
     * overridden method of the same signature; the same holds for mainScheduler and
     * computationScheduler.
     */
    @get:JvmName("ioSchedulerValue")
    val ioScheduler: Scheduler get() = io()

    @get:JvmName("mainSchedulerValue")
    val mainScheduler: Scheduler get() = ui()

    @get:JvmName("computationSchedulerValue")
    val computationScheduler: Scheduler get() = computation()

    /** The transformers subscribe upstream on io and deliver on the main thread. */
    fun <T> ioToUiFlowableSchedulers(): FlowableTransformer<T, T> = getFlowableTransformer()

    fun <T> ioToUiObservableSchedulers(): ObservableTransformer<T, T> = getObservableTransformer()

    fun <T> ioToUiSingleSchedulers(): SingleTransformer<T, T> = getSingleTransformer()

    fun <T> toUiObservableSchedulers(): ObservableTransformer<T, T> = getMainObservableTransformer()

    /**
     * subscribeOn picks the thread on which the subscription and upstream work start. observeOn
     * then moves each emission to the main thread, so operators added after compose also run
     * there.
     */
    override fun <T> getObservableTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream -> upstream.subscribeOn(io()).observeOn(ui()) }

    override fun <T> getFlowableTransformer(): FlowableTransformer<T, T> =
        FlowableTransformer { upstream -> upstream.subscribeOn(io()).observeOn(ui()) }

    override fun <T> getSingleTransformer(): SingleTransformer<T, T> =
        SingleTransformer { upstream -> upstream.subscribeOn(io()).observeOn(ui()) }

    override fun <T> getMaybeTransformer(): MaybeTransformer<T, T> =
        MaybeTransformer { upstream -> upstream.subscribeOn(io()).observeOn(ui()) }

    override fun getCompletableTransformer(): CompletableTransformer =
        CompletableTransformer { upstream -> upstream.subscribeOn(io()).observeOn(ui()) }

    /**
     * Only delivery moves to the main thread; upstream keeps whatever thread it is subscribed on.
     */
    override fun <T> getMainObservableTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream -> upstream.observeOn(ui()) }
}
