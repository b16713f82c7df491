/*
 * Supplies RxJava schedulers and type-preserving transformers for each Rx type, so callers get
 * their threading from one injected object instead of naming Schedulers directly.
 */
package unnamed

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer

interface SchedulerProvider2 {
    fun getComputationScheduler(): Scheduler

    fun getCompletableTransformer(): CompletableTransformer

    /**
     * Transformers keep the element type T, so they can be applied with compose without changing
     * the stream's type.
     */
    fun <T : Any?> getObservableTransformer(): ObservableTransformer<T, T>

    fun getNewThreadScheduler(): Scheduler

    fun getIoScheduler(): Scheduler

    fun <T : Any?> getFlowableTransformer(): FlowableTransformer<T, T>

    fun <T : Any?> getSingleTransformer(): SingleTransformer<T, T>

    fun <T : Any?> getMainObservableTransformer(): ObservableTransformer<T, T>

    fun getMainScheduler(): Scheduler

    fun <T : Any?> getMaybeTransformer(): MaybeTransformer<T, T>
}
