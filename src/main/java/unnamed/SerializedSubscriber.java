/*
 * Wraps a subscriber so that calls to e, b and a arriving from several threads reach it one at a
 * time. The first caller to set emitting delivers directly. Callers that arrive meanwhile append
 * their signal to an o7 queue, which the emitting thread drains before it clears the flag. done is
 * volatile, so a check without the lock can drop signals after termination. j and cancel go
 * straight to the upstream stored in h.
 */
package unnamed;

public final class SerializedSubscriber<T> implements re0<T>, yt1 {
    public final ut1<? super T> downstream;
    public yt1 upstream;
    public boolean emitting;
    public o7<Object> queue;
    public volatile boolean done;

    public SerializedSubscriber(ut1<? super T> subscriber) {
        this.downstream = subscriber;
    }

    @Override
    public void h(yt1 subscription) {
        // Only when au1.o accepts the new subscription is it stored, and this wrapper is passed
        // downstream in its place.
        if (au1.o(this.upstream, subscription)) {
            this.upstream = subscription;
            this.downstream.h(this);
        }
    }

    @Override
    public void e(T t) {
        if (this.done) {
            return;
        }
        // A null value is never forwarded: the upstream is cancelled and the value becomes an
        // error through b.
        if (t == null) {
            this.upstream.cancel();
            b(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have terminated between the
            // volatile read and entering the block.
            if (this.done) {
                return;
            }
            // While another thread is emitting, the value is only queued; that thread delivers it,
            // in order, on its next drain pass.
            if (this.emitting) {
                o7<Object> pending = this.queue;
                if (pending == null) {
                    pending = new o7<>(4);
                    this.queue = pending;
                }
                pending.a(t);
                return;
            }
            this.emitting = true;
        }
        // Delivered outside the lock so a slow subscriber does not block other producers, which
        // only queue while this runs.
        this.downstream.e(t);
        boolean terminated;
        // Repeats until a pass finds no queue, and clears emitting under the lock in that same
        // step, so no signal is left behind in a queue nobody drains.
        do {
            o7<Object> batch;
            synchronized (this) {
                batch = this.queue;
                terminated = false;
                if (batch == null) {
                    this.emitting = false;
                    return;
                }
                // The batch is detached so producers start a fresh queue while this one is
                // delivered.
                this.queue = null;
            }
            ut1<? super T> subscriber = this.downstream;
            // Queued events are stored in linked segments of four slots; slot 4 links to the next segment.
            Object[] slots = batch.a;
            drain:
            while (slots != null) {
                for (int index = 0; index < 4; index++) {
                    Object element = slots[index];
                    if (element == null) {
                        break;
                    }
                    // A terminal marker stops both loops and leaves emitting set, so any signal
                    // that arrives later is only queued and never delivered.
                    if (element == n61.COMPLETE) {
                        subscriber.a();
                        terminated = true;
                        break drain;
                    } else if (element instanceof n61.b) {
                        subscriber.b(((n61.b) element).l);
                        terminated = true;
                        break drain;
                    } else if (element instanceof n61.c) {
                        // An n61.c entry is delivered as h(null).
                        subscriber.h(null);
                    } else {
                        subscriber.e((T) element);
                    }
                }
                slots = (Object[]) slots[4];
            }
        } while (!terminated);
    }

    @Override
    public void b(Throwable e) {
        boolean alreadyDone;
        // Once done is set, a further error does not go downstream; it is passed to ik1.b.
        if (this.done) {
            ik1.b(e);
            return;
        }
        synchronized (this) {
            if (this.done) {
                alreadyDone = true;
            } else {
                alreadyDone = false;
                if (this.emitting) {
                    // With another thread emitting, done is set at once and the error is written
                    // into slot 0 of the current segment, replacing what was there, so the drain
                    // meets it before anything queued after it.
                    this.done = true;
                    o7<Object> pending = this.queue;
                    if (pending == null) {
                        pending = new o7<>(4);
                        this.queue = pending;
                    }
                    n61.b error = new n61.b(e);
                    Object[] slots = pending.a;
                    slots[0] = error;
                    return;
                }
                this.done = true;
                this.emitting = true;
            }
        }
        // alreadyDone is true only when another thread terminated between the volatile check and
        // the lock; the error then goes to ik1.b instead of downstream.
        if (alreadyDone) {
            ik1.b(e);
        } else {
            this.downstream.b(e);
        }
    }

    @Override
    public void j(long n) {
        // j and cancel bypass the lock and rely on h having already stored upstream.
        this.upstream.j(n);
    }

    @Override
    public void cancel() {
        this.upstream.cancel();
    }

    @Override
    public void a() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // While another thread is emitting, completion is queued behind the pending values
            // without setting done, so the emitting thread delivers those values first.
            if (this.emitting) {
                o7<Object> pending = this.queue;
                if (pending == null) {
                    pending = new o7<>(4);
                    this.queue = pending;
                }
                pending.a(n61.COMPLETE);
                return;
            }
            // Setting both done and emitting makes later calls return early and stops any further
            // drain from starting.
            this.done = true;
            this.emitting = true;
        }
        this.downstream.a();
    }
}
