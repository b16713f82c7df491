/*
 * Applies one threading rule to both stream and single-result sources: upstream work is subscribed
 * on the IO scheduler and results are observed on the main scheduler. The two apply overloads
 * differ only in source type, so one instance can be passed wherever either transformer interface
 * is expected.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SchedulerTransformer2 implements StreamTransformer, SingleResultTransformer {
    public final SchedulerProvider2 schedulers;

    public SchedulerTransformer2(final SchedulerProvider2 schedulers) {
        this.schedulers = schedulers;
    }

    @Override
    public StreamSource apply(final FlowStream stream) {
        final SchedulerProvider2 schedulers = this.schedulers;
        Intrinsics.checkNotNullParameter(schedulers, "");
        return stream.subscribeOn(schedulers.getIoScheduler()).observeOn(schedulers.getMainScheduler());
    }

    @Override
    public SingleResultSource apply(final SingleResult single) {
        final SchedulerProvider2 schedulers = this.schedulers;
        Intrinsics.checkNotNullParameter(schedulers, "");
        return single.subscribeOn(schedulers.getIoScheduler()).observeOn(schedulers.getMainScheduler());
    }
}
