/*
 * Delivers one stored value to one subscriber, using the AtomicInteger's own value as the state
 * flag. Delivery happens either through j, which on a request count accepted by au1.n claims state
 * 0 to 1 with compareAndSet before emitting, or through polling g, which hands out the value once
 * and null afterwards.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Emits a single value. State: 0 = not yet emitted, 1 = emitted or cleared, 2 = cancelled.
 */
public final class ScalarSubscription<T> extends AtomicInteger implements sf1<T> {

    public final ut1<? super T> subscriber;

    public final T value;

    public ScalarSubscription(ut1<? super T> subscriber, T t) {
        this.subscriber = subscriber;
        this.value = t;
    }

    @Override
    public void cancel() {
        lazySet(2);
    }

    @Override
    public void clear() {
        lazySet(1);
    }

    @Override
    public T g() {
        if (get() == 0) {
            lazySet(1);
            return value;
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return get() != 0;
    }

    @Override
    public void j(long n) {
        if (au1.n(n)) {
            // Only the first successful compareAndSet emits, so repeated or concurrent requests
            // never deliver the value twice.
            if (compareAndSet(0, 1)) {
                ut1<? super T> subscriber = this.subscriber;
                subscriber.e(this.value);
                // Completion is skipped if cancel ran while e was delivering the value.
                if (get() != 2) {
                    subscriber.a();
                }
            }
        }
    }

    @Override
    public boolean k(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public int l(int mode) {
        // Only the low bit of the requested mode is granted.
        return mode & 1;
    }
}
