/*
 * Runs a Callable that returns a Request2 and copies that request's outcome into a
 * TaskCompletionSource's task. Success passes the result and failure passes the exception.
 */
package unnamed;

import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

public class TaskForwarder implements Runnable {
  public final Callable callable;
  public final TaskCompletionSource taskSource;


  public TaskForwarder(Callable callable, TaskCompletionSource taskSource) {
    this.callable = callable;
    this.taskSource = taskSource;
  }

  @Override
  public void run() {
    try {
      ((Request2) callable.call()).addListener(new Continuation() {
        @Override
        public Object onComplete(Request2 completed) {
          // Exactly one of setResult or setException runs per completion, chosen by
          // isSuccessful().
          if (completed.isSuccessful()) {
            TaskCompletionSource tcs = TaskForwarder.this.taskSource;
            Object localResult = completed.getResult();
            tcs.task.setResult(localResult);
          } else {
            TaskCompletionSource tcs = TaskForwarder.this.taskSource;
            Exception localException = completed.getException();
            tcs.task.setException(localException);
          }

          return null;
        }
      });
    } catch (Exception e) {
      // Covers failures before a listener exists. After that point, failures arrive only through
      // the listener.
      taskSource.task.setException(e);
    }

  }
}
