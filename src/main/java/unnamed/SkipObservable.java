/*
 * Wraps an ObservableSource so that each subscriber gets its own SkipObserver with a fresh
 * countdown, while terminal events and disposal pass straight through. For a count of 2 and items
 * a, b, c, only c reaches the observer.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;

/** Passes on the source's items after dropping the first {@code count} of them. */
public final class SkipObservable<T> extends ForwardingMapper<T, T> {
   public final long count;

   public SkipObservable(ObservableSource<T> source, long count) {
      super(source);
      this.count = count;
   }

   @Override
   public void subscribeActual(Observer2<? super T> observer) {
      this.source.subscribe(new SkipObservable.SkipObserver<>(observer, this.count));
   }

   public static final class SkipObserver<T> implements Observer2<T>, Disposable {
      public Disposable upstream;
      public final Observer2<? super T> downstream;
      /**
       * Counts down toward zero. A negative count only moves further from zero, so no item is ever
       * forwarded.
       */
      public long remaining;

      public SkipObserver(Observer2<? super T> downstream, long remaining) {
         this.downstream = downstream;
         this.remaining = remaining;
      }

      @Override
      public void onComplete() {
         this.downstream.onComplete();
      }

      @Override
      public void onError(Throwable error) {
         this.downstream.onError(error);
      }

      @Override
      public void onSubscribe(Disposable disposable) {
         // Upstream is stored only when validate accepts it. The downstream then receives this
         // object as its Disposable, so its dispose reaches upstream.
         if (DisposableUtil.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
         }

      }

      @Override
      public void onNext(T item) {
         // Items are only forwarded once the skip budget is used up.
         if (this.remaining != 0L) {
            --this.remaining;
         } else {
            this.downstream.onNext(item);
         }

      }

      @Override
      public void dispose() {
         // Assumes onSubscribe has already stored upstream.
         this.upstream.dispose();
      }

      @Override
      public boolean isDisposed() {
         return this.upstream.isDisposed();
      }
   }
}
