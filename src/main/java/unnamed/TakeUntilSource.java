/*
 * Mirrors items from a main source until a second source emits or completes, then completes the
 * downstream and cancels the main subscription. One parent observer subscribes to both sources and
 * holds the main subscription, an inner observer and a shared error holder. Its atomic counter
 * keeps items and the single terminal signal from overlapping.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class TakeUntilSource<T, U> extends ForwardingMapper<T, T> {

    public final ObservableSource2<? extends U> other;

    public TakeUntilSource(ObservableSource2<T> source, ObservableSource2<? extends U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer2<? super T> child) {
        TakeUntilMainObserver<T, U> parent = new TakeUntilMainObserver<T, U>(child);
        // The downstream gets the parent as its handle before any source runs, so it can cancel
        // both subscriptions from the start.
        child.onSubscribe(parent);

        // The second source is subscribed first, so if it signals at once the sequence ends before
        // the main source emits anything.
        other.subscribe(parent.otherObserver);

        source.subscribe(parent);
    }

    /**
     * The inherited counter is 0 when idle, 1 while onNext delivers, and grows when a terminal
     * signal arrives; whoever first moves it off 0 owns delivery.
     */
    public static final class TakeUntilMainObserver<T, U> extends AtomicInteger implements Observer2<T>, Cancelable {

        public final Observer2<? super T> downstream;

        public final AtomicReference<Cancelable> mainDisposable;

        public final OtherObserver        otherObserver;

        public final ErrorHolder          errors;

        public TakeUntilMainObserver(Observer2<? super T> downstream) {
            this.downstream = downstream;
            this.mainDisposable = new AtomicReference<Cancelable>();
            this.otherObserver = new OtherObserver();
            this.errors = new ErrorHolder();
        }

        @Override
        public void onNext(T value) {
            Observer2<? super T> downstream = this.downstream;
            ErrorHolder errors = this.errors;
            // Items arriving after a terminal signal or during another delivery are dropped,
            // because the counter is no longer 0.
            if (get() == 0 && compareAndSet(0, 1)) {
                downstream.onNext(value);
                // Nonzero means a terminal arrived mid-delivery: the counter goes 0 to 1, the
                // terminal call bumps it to 2, and this decrement leaves 1, so this thread sends
                // the stored error or completion.
                if (decrementAndGet() != 0) {
                    Throwable ex = ThrowableHelper.takeException(errors);
                    if (ex != null) {
                        downstream.onError(ex);
                    } else {
                        downstream.onComplete();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            CancelableRefs.cancel(otherObserver);
            ResultUtils.emitError(downstream, ex, this, errors);
        }

        @Override
        public void onComplete() {
            CancelableRefs.cancel(otherObserver);
            Observer2<? super T> downstream = this.downstream;
            ErrorHolder errors = this.errors;
            if (getAndIncrement() == 0) {
                Throwable ex = ThrowableHelper.takeException(errors);
                if (ex != null) {
                    downstream.onError(ex);
                } else {
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void onSubscribe(Cancelable s) {
            CancelableRefs.setOnce(mainDisposable, s);
        }

        @Override
        public void cancel() {
            CancelableRefs.cancel(mainDisposable);
            CancelableRefs.cancel(otherObserver);
        }

        /**
         * Runs when the second source emits or completes: it cancels the main subscription and,
         * like onComplete, delivers the terminal signal only if the counter was 0.
         */
        public void innerComplete() {
            CancelableRefs.cancel(mainDisposable);
            Observer2<? super T> downstream = this.downstream;
            ErrorHolder errors = this.errors;
            if (getAndIncrement() == 0) {
                Throwable ex = ThrowableHelper.takeException(errors);
                if (ex != null) {
                    downstream.onError(ex);
                } else {
                    downstream.onComplete();
                }
            }
        }

        public final class OtherObserver extends AtomicReference<Cancelable> implements Observer2<U> {

            @Override
            public void onSubscribe(Cancelable s) {
                CancelableRefs.setOnce(this, s);
            }

            @Override
            public void onNext(U t) {
                CancelableRefs.cancel(this);
                innerComplete();
            }

            @Override
            public void onError(Throwable t) {
                CancelableRefs.cancel(mainDisposable);
                ResultUtils.emitError(downstream, t, TakeUntilMainObserver.this, errors);
            }

            @Override
            public void onComplete() {
                innerComplete();
            }

        }
    }

}
