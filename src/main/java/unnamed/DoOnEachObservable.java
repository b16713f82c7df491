/*
 * Runs side-effect callbacks around the signals of a Maybe source and passes those signals on
 * unchanged. subscribeActual wraps each downstream observer in a DoOnEachObserver that reads the
 * callbacks from its parent, so one operator instance serves many subscriptions. The observer's
 * upstream field doubles as its terminal flag: once it is set to DisposableHelper.DISPOSED, later
 * success and completion signals are dropped and a late error goes to RxJavaPlugins. On each
 * terminal path the signal's own callback runs first, then the downstream call, then
 * onAfterTerminate.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.Objects;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.MaybeObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.maybe.AbstractMaybeWithUpstream;
import io.reactivex.MaybeSource;

public final class DoOnEachObservable<T> extends AbstractMaybeWithUpstream<T, T> {

    /**
     * Called with the success value before it is forwarded; if it throws, the value is dropped and
     * an error goes downstream instead.
     */
    public final Consumer<? super T> onNext;

    public final Consumer<? super Throwable> onError;

    public final Action onComplete;

    public final Action onAfterTerminate;

    public final Consumer<? super Disposable> onSubscribe;

    public final Action onDispose;

    public static final class DoOnEachObserver<T> implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public final DoOnEachObservable<T> parent;

        public Disposable upstream;

        public DoOnEachObserver(MaybeObserver<? super T> downstream, DoOnEachObservable<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        @Override
        public void onSuccess(T value) {
            // A success arriving after termination or disposal is ignored.
            Disposable upstream = this.upstream;
            DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
            if (upstream == disposableHelper) {
                return;
            }
            try {
                parent.onNext.accept(value);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                handleError(e);
                return;
            }
            // Marked terminated before calling downstream, so a re-entrant signal during
            // downstream.onSuccess is dropped by the check above.
            this.upstream = disposableHelper;
            downstream.onSuccess(value);
            finishQuietly();
        }

        @Override
        public void onError(Throwable e) {
            if (this.upstream == DisposableHelper.DISPOSED) {
                // The error can no longer go downstream, so it is reported to the global RxJava
                // error handler rather than lost.
                RxJavaPlugins.onError(e);
            } else {
                handleError(e);
            }
        }

        @Override
        public void onComplete() {
            Disposable upstream = this.upstream;
            DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
            if (upstream == disposableHelper) {
                return;
            }
            try {
                parent.onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                handleError(e);
                return;
            }
            this.upstream = disposableHelper;
            downstream.onComplete();
            finishQuietly();
        }

        /**
         * A terminal event has already been sent, so a non-fatal failure of onAfterTerminate can
         * only be reported through RxJavaPlugins.
         */
        public void finishQuietly() {
            try {
                parent.onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            try {
                // onDispose runs before the upstream is cancelled; its failures are reported
                // globally and never stop the cancellation.
                parent.onDispose.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            // After termination upstream holds DISPOSED, so this reports true.
            return upstream.isDisposed();
        }

        public void handleError(Throwable e) {
            try {
                parent.onError.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // When onError itself fails, the original error and the callback's failure are
                // delivered together.
                e = new CompositeException(e, ex);
            }
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
            finishQuietly();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // If upstream is already set, validate disposes d and the whole block is skipped.
            if (DisposableHelper.validate(this.upstream, d)) {
                try {
                    parent.onSubscribe.accept(d);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // Downstream must still get onSubscribe before onError, so it receives an
                    // empty disposable, and the real upstream is cancelled because none of its
                    // signals will be used.
                    d.dispose();
                    this.upstream = DisposableHelper.DISPOSED;
                    MaybeObserver<? super T> observer = downstream;
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onError(ex);
                    return;
                }
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }

    public DoOnEachObservable(MaybeSource<T> source, Consumer<? super Disposable> onSubscribe, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Action onAfterTerminate, Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new DoOnEachObserver<>(observer, this));
    }
}
