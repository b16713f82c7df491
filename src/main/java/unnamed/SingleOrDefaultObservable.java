/*
 * Emits the single item of an upstream source through onSuccess, or the default if the source
 * completes empty, and signals an error otherwise. Each subscription wraps the downstream in a
 * SingleOrDefaultObserver, which keeps at most one item and disposes upstream as soon as a second
 * item arrives. The outcome is decided at completion, and the done flag makes each terminal path
 * reach downstream only once.
 */
package unnamed;

import java.util.NoSuchElementException;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleOrDefaultObservable<T> extends Observable3<T> {
    public final T defaultValue;
    public final ObservableSource2<? extends T> source;

    public SingleOrDefaultObservable(ObservableSource2<? extends T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(Observer4<? super T> observer) {
        this.source.subscribe(new SingleOrDefaultObserver<>(observer, this.defaultValue));
    }

    public static final class SingleOrDefaultObserver<T> implements Observer2<T>, Disposable {
        public final T defaultValue;
        public final Observer4<? super T> downstream;
        public boolean done;
        public Disposable upstream;
        public T value;

        public SingleOrDefaultObserver(Observer4<? super T> actual, T defaultValue) {
            this.downstream = actual;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second onSubscribe, so upstream stays the first Disposable and
            // downstream is subscribed only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                // A null value means no item has arrived yet. A second item sets done, so later
                // onNext and onComplete calls are ignored and a later onError goes to
                // ReactiveErrors.
                if (this.value != null) {
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    return;
                }
                this.value = t;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // After a terminal signal, an error goes to the global handler instead of
                // downstream, which must not receive two terminal events.
                ReactiveErrors.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                T v = this.value;
                // Clearing value releases the item before it is handed downstream.
                this.value = null;
                // The source's item takes precedence over the default; when there is neither,
                // downstream gets a NoSuchElementException.
                if (v == null) {
                    v = this.defaultValue;
                }
                if (v != null) {
                    this.downstream.onSuccess(v);
                } else {
                    this.downstream.onError(new NoSuchElementException());
                }
            }
        }
    }
}
