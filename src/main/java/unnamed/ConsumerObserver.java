/*
 * Adapts two callbacks into an observer that holds the upstream disposable in its own reference
 * slot and hands a value or an error to the matching callback.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerObserver<T> extends AtomicReference<m50> implements zq1<T>, m50 {
  public final br<? super T> onNextConsumer;

  public final br<? super Throwable> onErrorConsumer;

  public ConsumerObserver(br<? super T> onSuccess, br<? super Throwable> onError) {
    this.onNextConsumer = onSuccess;
    this.onErrorConsumer = onError;
  }

  @Override
  public void d(T value) {
    // The slot is marked with p50.DISPOSED before the callback runs, so the reference already
    // shows the terminal state while the callback executes.
    lazySet(p50.DISPOSED);
    try {
      onNextConsumer.g(value);
    } catch (final Throwable e) {
      rx.i(e);
      ik1.b(e);
    }
  }

  @Override
  public void b(Throwable throwable) {
    lazySet(p50.DISPOSED);
    try {
      onErrorConsumer.g(throwable);
    } catch (final Throwable e1) {
      rx.i(e1);
      // Both the original error and the one thrown by the error callback are kept by wrapping them
      // together in CompositeException.
      ik1.b(new CompositeException(throwable, e1));
    }
  }

  @Override
  public void c(m50 disposable) {
    p50.l(this, disposable);
  }

  @Override
  public void f() {
    p50.d(this);
  }

}
