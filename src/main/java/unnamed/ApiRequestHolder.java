/*
 * Immutable holder that groups a request callback, its integer request code and an object of type
 * b, all fixed at construction.
 */
package unnamed;

public final class ApiRequestHolder {
    public final RequestCallback callback;
    public final int requestCode;
    public final com.google.android.gms.common.api.b<?> client;

    public ApiRequestHolder(RequestCallback callback, int requestCode, com.google.android.gms.common.api.b<?> client) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.client = client;
    }
}
