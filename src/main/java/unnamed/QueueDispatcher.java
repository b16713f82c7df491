package unnamed;

import android.os.Process;

public class QueueDispatcher implements Runnable {
  public final MainHandlerQueue dispatcher;

  public QueueDispatcher(MainHandlerQueue dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public void run() {
    // Background priority keeps this dispatch loop from competing with foreground threads.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    MainHandlerQueue queue = this.dispatcher;
    // Hand every enqueued reference over to the handler
    while (true) {
      try {
        while (true) {
          // remove() blocks until a reference is queued; each one is posted to the handler with
          // what = 1.
          MainHandlerQueue.QueuedReference reference = (MainHandlerQueue.QueuedReference) queue.referenceQueue.remove();
          queue.handler.obtainMessage(1, reference).sendToTarget();
        }
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
