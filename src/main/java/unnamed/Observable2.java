/*
 * Base reactive source. subscribe checks the observer for null and hands it to the subclass's
 * subscribeActual. A failure other than NullPointerException goes to CapacityHelper.propagate; if
 * that returns, the failure is rethrown as a NullPointerException with the original as its cause.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.ObservableSource;

public abstract class Observable2<T> implements ObservableSource<T> {

    @Override
    public final void subscribe(Observer<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            // Rethrown unchanged, so a NullPointerException from the subclass is never wrapped a
            // second time.
            throw e;
        } catch (Throwable e) {
            CapacityHelper.propagate(e);
            NullPointerException failure = new NullPointerException("subscribeActual failed");
            failure.initCause(e);
            throw failure;
        }

    }

    public abstract void subscribeActual(Observer<? super T> observer);

    public final Observable2<T> doOnNext(ResultListener<? super T> onNext) {
        // Fills every callback slot except onNext with the shared empty consumer or empty action.
        return new DoOnEachObservable<>(this, ErrorWrapper.EMPTY_CONSUMER, onNext, ErrorWrapper.EMPTY_CONSUMER, ErrorWrapper.EMPTY_ACTION, ErrorWrapper.EMPTY_ACTION, ErrorWrapper.EMPTY_ACTION);

    }
}
