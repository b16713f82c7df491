/*
 * An Observable that hands every subscriber straight to its upstream source and adds no behaviour
 * of its own.
 */
package unnamed;

import io.reactivex.ObservableSource;

public final class ForwardingObservable<T> extends UpstreamObservable<T, T> {
  public ForwardingObservable(ObservableSource<T> paramObservableSource) {
    super(paramObservableSource);
  }

  @Override
  public void subscribeActual(Observer<? super T> paramObserver) {
    source.subscribe(paramObserver);
  }
}
