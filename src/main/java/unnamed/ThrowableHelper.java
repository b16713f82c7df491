package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Utility class to manage a shared {@link Throwable} in various concurrent
 * content.
 */
public final class ThrowableHelper {
    /**
     * Identity sentinel compared with ==; once stored, no further errors are accepted.
     */
    public static final Throwable                      NO_FURTHER_EXCEPTIONS = new NoFurtherExceptions();

    /**
     * Atomically adds the exception to the contained throwable or sets up
     * the very first exception as is (without a composite).
     * <p>
     * If the shared content is a {@link #NO_FURTHER_EXCEPTIONS}, the method will drop
     * the exception.
     * @param <T> the value type
     * @param error the shared reference
     * @param exception the Throwable instance to signal
     * @return true if successful, false if the composite has been terminated
     */
    public static <T> boolean addException(AtomicReference<Throwable> error, Throwable exception) {
        // Retry loop: another thread may change the reference between get and compareAndSet, so
        // the merge is recomputed from the fresh value.
        for (;;) {
            Throwable exceptions = error.get();
            if (exceptions == NO_FURTHER_EXCEPTIONS) {
                return false;
            }
            Throwable nextException;
            // The first error is stored as is; later ones are combined with the stored one into a
            // CompositeException.
            if (exceptions == null) {
                nextException = exception;
            } else {
                nextException = new CompositeException(exceptions, exception);
            }
            if (error.compareAndSet(exceptions, nextException)) {
                return true;
            }
        }
    }

    /**
     * Returns the terminal exception instance and sets a special instance
     * to indicate no more exceptions are allowed to be added.
     * @param <T> the value type
     * @return the terminal exception, can be null as well
     */
    public static <T> Throwable takeException(AtomicReference<Throwable> error) {
        // getAndSet makes sure only one caller receives the collected error. If the reference is
        // already terminated, the sentinel itself is returned, not null.
        Throwable exception = error.get();
        if (exception != NO_FURTHER_EXCEPTIONS) {
            return error.getAndSet(NO_FURTHER_EXCEPTIONS);
        }
        return exception;
    }

    /**
     * Any Throwable that is not an Exception is thrown unchecked instead of being returned.
     */
    public static <E extends Throwable> Exception asException(Throwable f) {
        if (!(f instanceof Exception)) {
            rethrow(f);
        }
        return (Exception) f;
    }

    /**
     * Errors are thrown, runtime exceptions returned unchanged, and checked throwables wrapped.
     */
    public static RuntimeException wrapRuntime(Throwable p) {
        if (p instanceof Error) {
            throw (Error) p;
        }

        if (p instanceof RuntimeException) {
            return (RuntimeException) p;
        }

        return new RuntimeException(p);
    }

    /**
     * T is erased, so the cast never fails and a checked throwable escapes without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    public static final class NoFurtherExceptions extends Throwable {
        public NoFurtherExceptions() {
            super("No further exceptions");
        }

        /**
         * Skips capturing a stack trace, which would belong to whichever thread first created the
         * shared sentinel.
         */
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }

    }
}
