/*
 * Relays onNext, onError and onComplete unchanged to the downstream observer but keeps the
 * upstream Disposable for itself: onSubscribe stores it in the shared AtomicReference through
 * DisposableHelper.set, which disposes any Disposable it replaces, and downstream never receives
 * onSubscribe from this class.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ForwardingObserver<T> implements Observer2<T> {

    public final Observer2<? super T> downstream;
    public final AtomicReference<Disposable> Disposable;

    public ForwardingObserver(Observer2<? super T> downstream, AtomicReference<Disposable> Disposable) {
        this.downstream = downstream;
        this.Disposable = Disposable;
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.set(Disposable, d);
    }

    @Override
    public void onNext(T t) {
        downstream.onNext(t);
    }
}
