package unnamed

import io.reactivex.FlowableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Rx schedulers the app works on: io for backend, disk and network work, computation for
 * CPU work, and the main thread for the UI. Callers reach them under several names.
 */
@Singleton
open class SchedulerProvider @Inject constructor() {

    fun io(): Scheduler = Schedulers.io()

    fun computation(): Scheduler = Schedulers.computation()

    fun ui(): Scheduler = AndroidSchedulers.mainThread()

    fun background(): Scheduler = io()

    fun network(): Scheduler = io()

    fun mainThread(): Scheduler = ui()

    fun scheduler(): Scheduler = ui()

    fun mainScheduler(): Scheduler = ui()

    fun getMainScheduler(): Scheduler = ui()

    fun getIoScheduler(): Scheduler = io()

    fun ioScheduler(): Scheduler = io()

    val io: Scheduler get() = io()

    val ui: Scheduler get() = ui()

    @get:JvmName("ioSchedulerValue")
    val ioScheduler: Scheduler get() = io()

    @get:JvmName("mainSchedulerValue")
    val mainScheduler: Scheduler get() = ui()

    val computationScheduler: Scheduler get() = computation()

    /** Subscribes upstream on io and delivers on the main thread. */
    fun <T> ioToUiFlowableSchedulers(): FlowableTransformer<T, T> =
        FlowableTransformer { upstream -> upstream.subscribeOn(io()).observeOn(ui()) }
}
