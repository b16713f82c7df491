/*
 * Maps each upstream item to an OutputFlow, subscribes to every mapped flow at once, and completes
 * when the upstream and all mapped flows have finished. FlatMapCompletableSubscriber keeps a count
 * of active sources in its AtomicInteger: one for the upstream plus one per inner flow. The
 * downstream gets a terminal event only when that count reaches zero or an error ends the work
 * early. Inner observers report back to the parent and remove themselves from innerSubscribers.
 * delayErrors chooses between collecting errors until everything ends and stopping at the first
 * one.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.DisposableHandle;

public final class FlatMapToCompletable<T> extends CompletableBase implements ObservableConvertible<T> {

    public final ObservableSource2<T> upstream;
    public final Converter<? super T, ? extends OutputFlow> mapper;
    public final boolean delayErrors;

    public FlatMapToCompletable(ObservableSource2<T> source,
            Converter<? super T, ? extends OutputFlow> mapper, boolean delayErrors) {
        this.upstream = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    public ObservableBase<T> toObservable() {
        // Builds a separate observable form from the same upstream, mapper and error mode; it
        // shares no subscriber with this completable.
        return new FlatMapToCompletableObservable<>(upstream, mapper, delayErrors);
    }

    @Override
    public void subscribeActual(CompletableListener observer) {
        // Each subscription gets a fresh subscriber, so counts and errors are never shared between
        // subscribers.
        upstream.subscribe(new FlatMapCompletableSubscriber<>(observer, mapper, delayErrors));
    }

    public static final class FlatMapCompletableSubscriber<T>
    extends AtomicInteger
    implements DisposableHandle, Observer2<T> {

        public final CompletableListener downstream;

        public final Converter<? super T, ? extends OutputFlow> mapper;

        public final DisposableSet innerSubscribers;

        public final boolean delayErrors;

        public final ErrorCollector errors;

        /**
         * Set only by dispose; once it is true, later items are still mapped but their flows are
         * not subscribed.
         */
        public volatile boolean done;

        public DisposableHandle upstreamSubscription;

        public FlatMapCompletableSubscriber(CompletableListener observer,
                Converter<? super T, ? extends OutputFlow> mapper, boolean delayErrors) {
            this.downstream = observer;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new ErrorCollector();
            this.innerSubscribers = new DisposableSet();
            // The upstream counts as one active source until it completes.
            lazySet(1);
        }

        @Override
        public void onComplete() {
            // Called for the upstream and, through InnerObserver, for each inner flow. With two
            // inner flows the count rises 1, 2, 3 and must fall three times before the downstream
            // terminates; a collected error takes precedence over completion.
            if (decrementAndGet() == 0) {
                Throwable ex = ThrowableHelper.takeException(errors);
                if (ex != null) {
                    downstream.onError(ex);
                } else {
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable exception) {
            // When addException returns false the collector did not take this error, so it goes to
            // the global handler instead of the downstream.
            if (ThrowableHelper.addException(errors, exception)) {
                if (delayErrors) {
                    // With delayed errors the failed source only leaves the count, and the
                    // collected errors are emitted once the last source ends.
                    if (decrementAndGet() == 0) {
                        exception = ThrowableHelper.takeException(errors);
                        downstream.onError(exception);
                    }
                } else {
                    dispose();
                    // getAndSet(0) lets only the first failing caller see a positive count, so the
                    // downstream gets a single onError even when several sources fail together.
                    if (getAndSet(0) > 0) {
                        exception = ThrowableHelper.takeException(errors);
                        downstream.onError(exception);
                    }
                }
            } else {
                ReactiveErrors.onError(exception);
            }
        }

        @Override
        public void onSubscribe(DisposableHandle disposable) {
            if (DisposableRefs.set(this.upstreamSubscription, disposable)) {
                upstreamSubscription = disposable;

                downstream.onSubscribe(this);
            }
        }


        @Override
        public void onNext(T value) {
            OutputFlow cs;

            try {
                Object cs_ = mapper.convert(value);

                Objects.requireNonNull(cs_, "The mapper returned a null CompletableSource");

                cs = (OutputFlow) cs_;
            } catch (Throwable e) {
                // A mapper that throws or returns null cancels the upstream and is handled as an
                // error from this subscriber.
                ResultUtils.reportError(e);
                upstreamSubscription.dispose();
                onError(e);
                return;
            }

            // The count is raised before subscribing, so an inner flow that completes
            // synchronously cannot drop it to zero while the upstream is still active.
            getAndIncrement();

            InnerObserver inner = new InnerObserver();

            if (!done && innerSubscribers.add(inner)) {
                cs.subscribe(inner);
            }
        }

        @Override
        public void dispose() {
            done = true;
            upstreamSubscription.dispose();
            innerSubscribers.dispose();
        }

        public final class InnerObserver
        extends AtomicReference<DisposableHandle>
        implements CompletableListener, DisposableHandle {

            @Override
            public void onComplete() {
                FlatMapCompletableSubscriber<T> parent = FlatMapCompletableSubscriber.this;
                parent.innerSubscribers.remove(this);
                parent.onComplete();
            }

            @Override
            public void onError(Throwable exception) {
                FlatMapCompletableSubscriber<T> parent = FlatMapCompletableSubscriber.this;
                parent.innerSubscribers.remove(this);
                parent.onError(exception);
            }

            @Override
            public void onSubscribe(DisposableHandle disposable) {
                // Keeps the inner flow's handle so that disposing innerSubscribers can cancel it.
                DisposableRefs.setOnce(this, disposable);
            }

            @Override
            public void dispose() {
                DisposableRefs.dispose(this);
            }
        }
    }
}
