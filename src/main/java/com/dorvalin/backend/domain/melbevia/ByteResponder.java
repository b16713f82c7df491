/*
 * Callback contract for receiving a byte-array payload from native calls.
 */
package com.dorvalin.backend.domain.melbevia;

public interface ByteResponder {
    void bytes(byte[] data);
}
