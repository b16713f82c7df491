/*
 * Creates threads whose uncaught failures record where the thread was created. The stack is
 * captured when newThread is called, and the task is wrapped so any throwable except ThreadDeath
 * gets that stack attached as a suppressed throwable and is handed to HeapCrashHandler.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.ThreadFactory;

public class StackKeepingThreadFactory implements ThreadFactory {
  @Override
  public Thread newThread(Runnable r) {
    final StackTraceElement[] buildTimeStack = Thread.currentThread().getStackTrace();
    // drop the first frame (getStackTrace itself)
    final StackTraceElement[] trimmedStack =
        Arrays.copyOfRange(buildTimeStack, 1, buildTimeStack.length);
    // The wrapper keeps r and the trimmed stack, so each thread reports the stack of its own
    // newThread call.
    Runnable wrappedR =
        new Runnable() {
          @Override
          public void run() {
            try {
              r.run();
            } catch (ThreadDeath threadDeath) {
              // ThreadDeath is rethrown so that stopping a thread still ends it as usual.
              throw threadDeath;
            } catch (Throwable ex) {
              // Build a throwable carrying the creating thread's stack
              final Throwable transformed = new Throwable();
              transformed.setStackTrace(trimmedStack);
              ex.addSuppressed(transformed);
              // The throwable is not rethrown, so the thread ends normally after the handler runs.
              HeapCrashHandler.disableOnError(ex);
            }
          }
        };
    // The thread has the default name and daemon status inherited from the calling thread.
    return new Thread(wrappedR);
  }
}
