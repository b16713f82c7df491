/*
 * A Runnable that starts the request's target when it runs; the constructor's boolean is not
 * stored.
 */
package unnamed;

public final class StartTask implements Runnable {
    public final StartRequest request;

    public StartTask(StartRequest request, boolean z) {
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.target.start();
    }
}
