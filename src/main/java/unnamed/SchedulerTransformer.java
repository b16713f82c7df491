/*
 * Applies a shared provider's schedulers to reactive streams, with one method for Observables and
 * one for completable flows.
 */
package unnamed;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;

public final class SchedulerTransformer implements FlowTransformer, FlowComposer {
    public final SchedulerProvider2 owner;

    public SchedulerTransformer(SchedulerProvider2 owner) {
        this.owner = owner;
    }

    @Override
    public ObservableSource2 apply(Observable upstream) {
        Intrinsics.l(this.owner, "this$0");
        // Both steps take the io scheduler.
        return upstream.U(this.owner.getIoScheduler()).H(this.owner.getIoScheduler());
    }

    @Override
    public OutputFlow compose(CompletableFlow upstream) {
        Intrinsics.l(this.owner, "this$0");
        // The main scheduler is passed to the first step, and the io scheduler is then used to
        // wrap the result in SubscribeOnFlow.
        CompletableFlow subscribeOn = upstream.n(this.owner.getMainScheduler());
        SchedulerProvider ioScheduler = this.owner.getIoScheduler();
        // A null io scheduler fails here with a NullPointerException carrying this message.
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        return new SubscribeOnFlow(subscribeOn, ioScheduler);
    }
}
