/*
 * Callback contract for receiving an error payload as a byte array.
 */
package com.dorvalin.backend.domain.melbevia;

public interface ErrorResponder {
    void error(byte[] error);
}
