/*
 * Declares a readable source of bytes whose reads and skips take an explicit byte count, and which
 * reports its current position and whether it is exhausted.
 */
package unnamed;

import java.io.IOException;

public interface ByteReader extends ReadableSource {

    void require(long byteCount) throws IOException;

    byte readByte() throws IOException;

    int readInt() throws IOException;

    boolean isExhausted() throws IOException;

    UnknownFields readFields(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;

    String readString(long byteCount) throws IOException;

    long getPosition() throws IOException;
}
