/*
 * Callback that receives a failure payload as raw bytes from native calls.
 */
package melbevia;

public interface ErrorResponder {
    void error(byte[] data);
}
