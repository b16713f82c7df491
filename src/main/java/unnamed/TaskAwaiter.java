/*
 * Blocks the calling thread until a task completes and turns its outcome into a return value or an
 * exception. The completion callback runs on its own static executor, not on the waiting thread,
 * so it can still fire while the main thread is blocked here.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TaskAwaiter {
    public static final ExecutorService continuationExecutor = ExecutorFactory.createExecutor("awaitEvenIfOnMainThread task continuation executor");

    public static <T> T awaitTask(Request2<T> task) throws InterruptedException, TimeoutException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        task.addOnCompleteListener(continuationExecutor, new CompositeCallback(countDownLatch, 17));
        // On the main thread the wait is capped at four seconds; elsewhere it waits without limit.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            countDownLatch.await(4L, TimeUnit.SECONDS);
        } else {
            countDownLatch.await();
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        } else if (task.isFailed()) {
            throw new IllegalStateException(task.getException());
        } else {
            throw new TimeoutException();
        }
    }
}
