/*
 * Value type pairing an iterable of EventRecord with a raw byte array, with equality defined
 * across all AbstractBackendRequest implementations.
 */
package unnamed;

import java.util.Arrays;

public final class BackendRequest extends AbstractBackendRequest {

    public final Iterable<EventRecord> events;

    public final byte[] extras;

    public BackendRequest(Iterable events, byte[] extras, BackendRequestBuilder backendRequestBuilder) {
        this.events = events;
        this.extras = extras;
    }

    public Iterable<EventRecord> events() {
        return this.events;
    }

    public byte[] extras() {
        return this.extras;
    }

    public boolean equals(Object other) {
        // Events compare with equals and extras by byte content; another BackendRequest's array is
        // read directly, while any other implementation's is read through extras().
        return other == this ? true : (other instanceof AbstractBackendRequest ? (this.events.equals(((AbstractBackendRequest) other).events()) ? Arrays.equals(this.extras, other instanceof BackendRequest ? ((BackendRequest) other).extras : ((AbstractBackendRequest) other).extras()) : false) : false);
    }

    public int hashCode() {
        // Mixes the two hashes with the multiplier 1000003, using the same content-based parts as
        // equals, so equal requests hash equally.
        return (this.events.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(this.extras);
    }

    public String toString() {
        // Arrays.toString prints the byte values rather than the array's identity.
        return StringHelper.builder("BackendRequest{events=").append(this.events).append(", extras=").append(Arrays.toString(this.extras)).append("}")
                .toString();
    }
}
