/*
 * Callback that receives a successful result as raw bytes from native calls.
 */
package melbevia;

public interface ByteResponder {
    void bytes(byte[] data);
}
