/*
 * Flowable operator that runs callbacks when the upstream subscription arrives, when demand is
 * requested and when the subscription is cancelled. subscribeActual subscribes the source with a
 * DoOnLifecycleSubscriber. That subscriber hands itself downstream as the Subscription, so every
 * request and cancel passes through it before reaching upstream. Items, errors and completion are
 * forwarded unchanged, except after the onSubscribe callback has failed and the upstream has been
 * marked cancelled.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.operators.flowable.AbstractFlowableWithUpstream;
import io.reactivex.functions.LongConsumer;

public final class FlowableDoOnLifecycle<T> extends AbstractFlowableWithUpstream<T, T> {

    public final ResultListener<? super Subscription> onSubscribe;


    public final LongConsumer onRequest;

   public final Action onCancel;

    public FlowableDoOnLifecycle(Flowable<T> source,
                                 ResultListener<? super Subscription> onSubscribe, LongConsumer onRequest,
                                 Action onCancel) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onRequest = onRequest;
        this.onCancel = onCancel;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
       source.subscribe(new DoOnLifecycleSubscriber<>(subscriber, onSubscribe, onRequest, onCancel));
    }

    public static final class DoOnLifecycleSubscriber<T> implements FlowableSubscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public final ResultListener<? super Subscription> onSubscribe;

       public final Action onCancel;

        public final LongConsumer onRequest;

        public Subscription upstream;

        public DoOnLifecycleSubscriber(
                Subscriber<? super T> actual,
                ResultListener<? super Subscription> onSubscribe,
                LongConsumer onRequest,
                Action onCancel) {
            this.downstream = actual;
            this.onSubscribe = onSubscribe;
            this.onCancel = onCancel;
            this.onRequest = onRequest;
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Subscription s) {
            try {
                // The callback runs before validation. If it throws, the upstream is cancelled and
                // marked CANCELLED, and the downstream gets the error through ErrorHelper.fail.
                // After that, onError goes to the global handler and onComplete is dropped.
                onSubscribe.accept(s);
            } catch (Throwable e) {
                ResultUtils.report(e);
                s.cancel();
                this.upstream = SubscriptionHelper.CANCELLED;
                ErrorHelper.fail(e, downstream);
                return;
            }

            // validate accepts s only when no upstream is set yet. A second subscription is
            // cancelled and reported by RxJava, and the downstream is not subscribed again.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Once upstream is CANCELLED, the downstream has already had its terminal signal from
            // the failed onSubscribe path, so a late error goes to ReactiveErrors instead.
            if (upstream != SubscriptionHelper.CANCELLED) {
                downstream.onError(t);
            } else {
                ReactiveErrors.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (upstream != SubscriptionHelper.CANCELLED) {
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            // The request callback gets the amount before it is forwarded.
            try {
                onRequest.accept(n);
            } catch (Throwable e) {
                ResultUtils.report(e);
                ReactiveErrors.onError(e);
            }
            // A throwing request callback is reported but does not block demand, so upstream still
            // receives n.
            upstream.request(n);
        }

        @Override
        public void cancel() {
            try {
                onCancel.run();
            } catch (Throwable e) {
                ResultUtils.report(e);
                ReactiveErrors.onError(e);
            }
            // Cancellation reaches upstream even when the cancel callback throws.
            upstream.cancel();
        }
    }
}
