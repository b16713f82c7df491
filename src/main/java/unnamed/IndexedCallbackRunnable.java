/*
 * Runnable that casts its stored callback to x02.a and, when that host's x0 listener is set,
 * passes the stored position to it. When the listener is null, it does nothing.
 */
package unnamed;

public class IndexedCallbackRunnable implements Runnable {

    public final Helpers callback;
    public final int position;

    public IndexedCallbackRunnable(final TypefaceResultHandler resultHandler,
                                   final Helpers callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void run() {
        // A callback that is not an x02.a throws ClassCastException here.
        x02.a host = (x02.a) this.callback;
        FontResourceLoader.FontRequestCallback listener = host.x0;
        if (listener != null) {
            listener.d(this.position);
        }
    }
}
