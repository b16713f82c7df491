/*
 * Holds everything about a failed request (url, status, error, body and headers) so that reporting
 * the failure can be run as a separate task, and run hands these values unchanged to the
 * callback's onFailed.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class NetworkResultRunnable implements Runnable {
    public final ResponseCallback listener;
    public final int statusCode;
    public final Throwable error;
    public final byte[] body;
    public final String url;
    public final Map<String, List<String>> headers;

    public NetworkResultRunnable(String url, ResponseCallback callback, int statusCode, Throwable error, byte[] body, Map headers) {
        // Only the callback is checked for null, while url, error, body and headers may be null
        // and are forwarded exactly as given.
        Objects.requireNonNull(callback, "null reference");
        listener = callback;
        this.statusCode = statusCode;
        this.error = error;
        this.body = body;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final void run() {
        listener.onFailed(url, statusCode, error, body, headers);
    }
}
