/*
 * Builds a 32-character uppercase id for a request. The id combines a 10-byte block of time,
 * counter and process data with part of a hash of the request's identifier. The constructor does
 * all the work once, and toString returns the result.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class UniqueIdGenerator {

    public static final AtomicLong counter = new AtomicLong(0);
    /**
     * This field is static, so each new instance overwrites it. toString returns the id that
     * this instance generated.
     */
    public static String generatedId;

    private final String id;

    public UniqueIdGenerator(IdentitySource request) {
        byte[] uniqueId = new byte[10];
        Date date = new Date();
        long timeInMillis = date.getTime();
        long currentTimeInSeconds = timeInMillis / 1000;
        long remainingMillis = timeInMillis % 1000;

        // now
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        // ByteBuffer is big-endian by default, so uniqueId[0..3] hold the low 32 bits of the Unix
        // seconds, most significant byte first.
        byteBuffer.putInt((int) currentTimeInSeconds);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBuffer).position(0);
        byte[] timestampSecond = byteBuffer.array();

        // timestamp
        uniqueId[0] = timestampSecond[0];
        uniqueId[1] = timestampSecond[1];
        uniqueId[2] = timestampSecond[2];
        uniqueId[3] = timestampSecond[3];
        // remainingMillis is between 0 and 999, so two bytes hold it exactly; for example, 999
        // becomes 0x03 0xE7.
        byte[] timestampMillis = toShortBytes(remainingMillis);
        uniqueId[4] = timestampMillis[0];
        uniqueId[5] = timestampMillis[1];

        // Only the low 16 bits of the shared counter are kept, so count 65537 stores the same
        // bytes as count 1.
        byte[] count = toShortBytes(counter.incrementAndGet());
        uniqueId[6] = count[0];
        uniqueId[7] = count[1];
        // The pid is cut to a short, keeping only its low 16 bits.
        byte[] pid = toShortBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
        uniqueId[8] = pid[0];
        uniqueId[9] = pid[1];

        String hash = CodecUtils.hashString(request.getIdentifier());

        String tsRnCount = CodecUtils.toHexString(uniqueId);
        // The substrings take the first 20 characters of the encoded block and 12 characters of
        // the hash, giving 32 characters.
        id = String.format(Locale.US, "%s%s%s%s", 
                tsRnCount.substring(0, 12),
                tsRnCount.substring(12, 16),
                tsRnCount.subSequence(16, 20),
                hash.substring(0, 12))
                .toUpperCase(Locale.US);
        generatedId = id;
    }

    /**
     * Writes the low 16 bits of num as two bytes, high byte first.
     */
    public static byte[] toShortBytes(final long num) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.putShort((short) num);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBuffer).position(0);
        return byteBuffer.array();
    }

    @Override
    public String toString() {
        return id;
    }
}
