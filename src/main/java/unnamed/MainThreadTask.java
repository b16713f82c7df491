/*
 * Runs doRun at most once, on the main thread. The first runOnMainThread call claims the task
 * through an atomic flag. It then runs the task at once if already on the main looper, or
 * otherwise schedules it there; later calls do nothing.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainThreadTask implements Releasable {

    public final AtomicBoolean started = new AtomicBoolean();

    public abstract void doRun();

    /**
     * True as soon as a call claims the task, which can be before a scheduled doRun has actually
     * run.
     */
    public final boolean isStarted() {

        return started.get();

    }

    @Override
    public final void runOnMainThread() {

        if (started.compareAndSet(false, true)) {

            if (Looper.myLooper() == Looper.getMainLooper()) {

                doRun();

            } else {

                MainSchedulers.mainThread().schedule(new Runnable() {
                                                      @Override
                                                      public void run() {

                                                          doRun();

                                                      }
                                                  });

            }
        }
    }
}
