/*
 * Adapts callbacks to a Downstream. onSubscribe hands the incoming request to the executor inside
 * a DispatchTask. Success, completion and error are forwarded directly to downstream on whatever
 * thread invokes them. The kind field only chooses the code passed to DispatchTask, 5 for kind 0
 * and 7 for any other. Every other callback does the same thing for all kinds, and unsupported
 * always throws.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DispatchingSubscriber implements OnSuccessListener, Callback2, CompleteListener, Listener {
    public final Executor executor;
    public final Object key;
    public final Downstream downstream;
    public final int kind;

    public DispatchingSubscriber(Executor executor, Object obj, Downstream downstream, int i) {
        // kind is fixed at construction, so the DispatchTask code each onSubscribe uses never
        // changes for an instance.
        this.kind = i;
        this.executor = executor;
        this.key = obj;
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Request2 request2) {
        switch (this.kind) {
            case 0:
                this.executor.execute(new DispatchTask(this, request2, 5, null));
                return;
            default:
                // Any kind other than 0, including negative values, takes this branch with code 7.
                this.executor.execute(new DispatchTask(this, request2, 7, null));
                return;
        }
    }

    @Override
    public final void unsupported() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                this.downstream.signalResult(obj);
                return;
            default:
                this.downstream.signalResult(obj);
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0:
                this.downstream.signalComplete();
                return;
            default:
                this.downstream.signalComplete();
                return;
        }
    }

    @Override
    public final void onError(Exception exc) {
        switch (this.kind) {
            case 0:
                this.downstream.signalError(exc);
                return;
            default:
                this.downstream.signalError(exc);
                return;
        }
    }
}
