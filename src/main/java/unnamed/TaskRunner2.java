/*
 * Callable that, when its flag is set, submits a RequestCall for the stored request and callback
 * to the request's own executor.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class TaskRunner2 implements Callable {
    public final boolean runOnExecutor;
    public final Executor2 request;
    public final Request callback;

    public TaskRunner2(boolean runOnExecutor, Executor2 request, Request callback) {
        this.runOnExecutor = runOnExecutor;
        this.request = request;
        this.callback = callback;
    }

    public Object call() {
        // With the flag false nothing is submitted. call() returns null in both cases, so callers
        // get no result from it.
        if (this.runOnExecutor) {
            Executor2 request = this.request;
            Request callback = this.callback;
            Executor executor = request.executor;
            RequestCall task = new RequestCall(request, callback);
            ExecutorService defaultExecutor = TaskHelper.executor;
            TaskSource source = new TaskSource<>();
            // The task is wrapped together with a new TaskSource before the executor runs it.
            executor.execute(new TaskRunnable(task, source));
        }
        return null;
    }

}
