/*
 * Wraps each submitted task so an Exception it throws is logged under an "Executor" tag instead of
 * escaping into the delegate's thread. Errors are not caught and still propagate.
 */
package unnamed;

import java.util.concurrent.Executor;

/** An {@link Executor} that logs exceptions thrown by its tasks instead of letting them escape. */
public class SafeExecutor implements Executor {

    public final Executor delegate;

    public SafeExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        // The wrapping happens on every call, so the delegate only ever receives wrapped tasks.
        delegate.execute(new ExceptionLoggingRunnable(command));
    }

    public static class ExceptionLoggingRunnable implements Runnable {
        public final Runnable runnable;

        public ExceptionLoggingRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Exception e) {
                RuntimeUtils.error("Executor", "Background execution failure.", e);
            }
        }
    }
}
