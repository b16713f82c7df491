/*
 * Holds the global RxJava error plumbing: a volatile error handler hook and helpers that run
 * scheduler callables and route errors that have nowhere else to go. onError normalizes the error,
 * offers it to the handler if one is set, and otherwise reports it to the current thread's
 * uncaught exception handler.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ReactiveErrors {

    /**
     * Volatile so a handler installed on one thread is seen by onError on any other thread.
     */
    public static volatile ValueConsumer<? super Throwable> errorHandler;

    public static SchedulerProvider callScheduler(Callable<SchedulerProvider> callable) {
        try {
            // A null scheduler and any exception from the callable both end up in the wrap call
            // below.
            return (SchedulerProvider) Objects.requireNonNull(callable.call(), "Scheduler Callable result can't be null");
        } catch (Throwable th) {
            throw ThrowableWrapper.wrap(th);
        }
    }

    public static void onError(Throwable th) {
        // Read once into a local so a handler swapped mid-call cannot change which handler this
        // call uses.
        ValueConsumer<? super Throwable> consumer = errorHandler;
        if (th == null) {
            th = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(th instanceof OnErrorNotImplementedException) && !(th instanceof MissingBackpressureException) && !(th instanceof IllegalStateException) && !(th instanceof NullPointerException) && !(th instanceof IllegalArgumentException) && !(th instanceof CompositeException)) {
            th = new UndeliverableException(th);
        }
        if (consumer != null) {
            try {
                consumer.accept(th);
                // Returning here means a handler that accepts the error suppresses the default
                // printing and uncaught reporting.
                return;
            } catch (Throwable th2) {
                th2.printStackTrace();
                Thread thread = Thread.currentThread();
                // When the handler itself throws, its failure is reported first, and control then
                // falls through so the original error is reported as well.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, th2);
            }
        }
        th.printStackTrace();
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, th);
    }
}
