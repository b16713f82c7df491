/*
 * Produces a 22-character URL-safe Base64 id from a random UUID.
 */
package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class RandomIdGenerator {

    public String generateId() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[17]);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytes = byteBuffer.array();
        // The first byte is copied to the spare 17th slot, and then its high four bits are
        // replaced with 0111 while its low four bits are kept.
        bytes[16] = bytes[0];
        bytes[0] = (byte) ((VERSION_BITS) | (RANDOM_MASK & bytes[0]));
        // 17 bytes encode to 23 unpadded characters, and substring keeps the first 22.
        return new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                Charset.defaultCharset()).substring(0, 22);
    }

    public static final byte VERSION_BITS = Byte.parseByte("01110000", 2);
    public static final byte RANDOM_MASK = Byte.parseByte("00001111", 2);
}
