package unnamed;

import java.io.OutputStream;
import java.util.Objects;

public final class NullOutputStream extends OutputStream {

    /** Discards the specified byte. */
    @Override
    public final void write(int b) {}

    /**
     * Discards the specified byte array.
     */
    @Override
    public final void write(byte[] b) {
        // Bytes are discarded, but a null array is still rejected, as OutputStream callers expect.
        Objects.requireNonNull(b);
    }

    /**
     * Discards the specified byte array.
     */
    @Override
    public final void write(byte[] b, int off, int len) {
        // Offset and length are ignored; only a null array is rejected.
        Objects.requireNonNull(b);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
