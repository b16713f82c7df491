package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * {@link java.io.BufferedOutputStream} but implemented to use a manual buffer pool.
 */
public final class BufferedPoolOutputStream extends OutputStream {

    public final OutputStream out;
    public BytePool pool;

    public byte[] buffer;

    /**
     * The number of valid bytes in the buffer. This value is always
     * in the range <tt>0</tt> through <tt>buffer.length</tt>;
     * elements <tt>buffer[0]</tt> through <tt>buffer[count-1]
     * </tt>contain buffered output data not yet written
     * to the underlying output stream.
     */
    public int count;

    /**
     * Creates a new buffered output stream to write data to the
     * specified underlying output stream with a 65536-byte
     * buffer size.
     *
     * <p>{@code byte[]}s will be gotten from the pool as needed and should be returned to the pool when closing.</p>
     *
     * @param   out   the underlying output stream.
     * @param   pool  the pool to borrow/return buffers from.
     */
    public BufferedPoolOutputStream(final OutputStream out, final BytePool pool) {
        this.out = out;
        this.pool = pool;
        // Borrows a 65536-byte array from the pool. The array stays owned by this stream until
        // close puts it back.
        this.buffer = pool.get(65536, byte[].class);
    }

    /**
     * Closes this output stream flushing and closing the underlying output stream, then returning the buffer to the pool.
     *
     * @throws IOException  if an I/O error occurs.
     */
    @Override
    public void close() throws IOException {
        // Flushing inside try means the underlying stream is closed even when the flush throws.
        try {
            flush();
        } finally {
            out.close();
        }

        // return it to the pool
        final byte[] buffer = this.buffer;
        if (buffer != null) {
            pool.put(buffer);
            // Clearing the field makes a second close skip the put, so the same array is never
            // handed back to the pool twice.
            this.buffer = null;
        }
    }

    /**
     * Flushes this buffered output stream. This forces any buffered
     * output bytes to be written out to the underlying output stream.
     *
     * @throws IOException  if an I/O error occurs.
     */
    @Override
    public void flush() throws IOException {
        if (count > 0) {
            out.write(buffer, 0 /* offset */, count);
            count = 0;
        }
        out.flush();
    }

    /**
     * Writes the specified byte to this buffered output stream.
     *
     * @param      b   the byte to be written.
     * @throws     IOException  if an I/O error occurs.
     */
    @Override
    public void write(final int b) throws IOException {
        final byte[] buffer = this.buffer;
        // When this byte fills the last slot, the whole buffer is written at once. So count never
        // equals buffer.length between calls; with 65536 bytes, the byte stored at index 65535
        // triggers a 65536-byte write.
        if (count + 1 == buffer.length && count + 1 > 0) {
            buffer[count++] = (byte) b;
            out.write(buffer, 0 /* offset */, count);
            count = 0;
        } else {
            buffer[count++] = (byte) b;
        }
    }

    /**
     * Writes <code>b.length</code> bytes from the specified byte array
     * to this buffered output stream.
     *
     * @param      b   the data.
     * @exception  IOException  if an I/O error occurs.
     */
    @Override
    public void write(final byte[] b) throws IOException {
        write(b, 0 /* offset */, b.length);
    }

    /**
     * Writes <code>len</code> bytes from the specified byte array
     * starting at offset <code>off</code> to this buffered output stream.
     *
     * <p>This is implemented using {@link System#arraycopy(Object, int, Object, int, int)}
     *
     * @param      b     the data.
     * @param      off   the start offset in the data.
     * @param      len   the number of bytes to write.
     * @exception IOException  if an I/O error occurs.
     */
    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        // copy into the buffer until empty and writing through if any left over
        int pos = 0;
        // A do-while runs at least once; for len 0 it copies zero bytes and leaves count
        // unchanged.
        do {
            int lenLeft = len - pos;
            int offLeft = off + pos;
            // Bypassing the buffer is allowed only when it is empty, so bytes already buffered are
            // never overtaken by later data. For example, 100000 bytes with count 0 go straight to
            // out.
            if (count == 0 && lenLeft >= buffer.length) {
                // buffer was fully flushed + remainder is larger than the buffer, just write it all
                out.write(b, offLeft, lenLeft);
                return;
            } else {
                // copy as much as possible, then flush
                int instLen = Math.min(lenLeft, (buffer.length - count));
                System.arraycopy(b, offLeft, buffer, count, instLen);
                pos += instLen;
                count += instLen;

                if (count == buffer.length && count > 0) {
                    out.write(buffer, 0 /* offset */, count);
                    count = 0;
                }
            }
        } while (pos < len);
    }
}
