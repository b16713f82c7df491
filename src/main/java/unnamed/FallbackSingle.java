/*
 * When the upstream signals completion through a, the same observer subscribes to the fallback, so
 * the fallback's value or error reaches downstream. An upstream error goes straight through b
 * instead. One FallbackObserver serves both stages and keeps the current disposable in its own
 * reference slot, so f disposes whichever stage is running.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FallbackSingle<R> extends c71<R> {
    public final vo upstream;
    public final x81<? extends R> fallback;

    public FallbackSingle(vo source, x81<? extends R> fallback) {
        this.upstream = source;
        this.fallback = fallback;
    }

    @Override
    public void T(m91<? super R> observer) {
        FallbackObserver<R> fallbackObserver = new FallbackObserver<>(observer, this.fallback);
        // The downstream gets the observer as its disposable before the upstream is subscribed, so
        // it can dispose even before the first signal.
        observer.c(fallbackObserver);
        this.upstream.b(fallbackObserver);
    }

    public static final class FallbackObserver<R> extends AtomicReference<m50> implements m91<R>, ro, m50 {
        public final m91<? super R> downstream;
        public x81<? extends R> fallback;

        public FallbackObserver(m91<? super R> observer, x81<? extends R> fallback) {
            this.fallback = fallback;
            this.downstream = observer;
        }

        @Override
        public void c(m50 disposable) {
            p50.j(this, disposable);
        }

        @Override
        public void f() {
            p50.d(this);
        }

        @Override
        public void e(R r) {
            this.downstream.e(r);
        }

        @Override
        public void b(Throwable th) {
            this.downstream.b(th);
        }

        @Override
        public void a() {
            x81<? extends R> next = this.fallback;
            if (next == null) {
                this.downstream.a();
                return;
            }
            // Clearing fallback before subscribing means the next a call, such as the fallback's
            // own completion, goes straight to downstream instead of subscribing again.
            this.fallback = null;
            next.d(this);
        }
    }
}
