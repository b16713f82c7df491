/*
 * Reads and writes raw memory through sun.misc.Unsafe. Float and double access goes through the
 * int and long accessors by reinterpreting bits. Byte and boolean access is delegated to
 * UnsafeAccess helpers, and the platform byte order picks the helper.
 */
package unnamed;

import sun.misc.Unsafe;

public final class Java8MemoryAccessor extends MemoryAccessor {
    public Java8MemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double getDouble(Object obj, long offset) {
        // The 8 stored bytes are reinterpreted as a double, so the exact bits written by putDouble
        // come back, NaN payloads included.
        return Double.longBitsToDouble(getLong(obj, offset));
    }

    @Override
    public final float getFloat(Object obj, long offset) {
        return Float.intBitsToFloat(getInt(obj, offset));
    }

    @Override
    public final void putBoolean(Object obj, long offset, boolean z) {
        // A boolean is stored as one byte: 1 for true and 0 for false.
        if (UnsafeAccess.IS_BIG_ENDIAN) {
            UnsafeAccess.putByteBigEndian(obj, offset, z ? (byte) 1 : 0);
        } else {
            UnsafeAccess.putByteLittleEndian(obj, offset, z ? (byte) 1 : 0);
        }
    }

    @Override
    public final void putByte(Object obj, long offset, byte b) {
        if (UnsafeAccess.IS_BIG_ENDIAN) {
            UnsafeAccess.putByteBigEndian(obj, offset, b);
        } else {
            UnsafeAccess.putByteLittleEndian(obj, offset, b);
        }
    }

    @Override
    public final void putDouble(Object obj, long offset, double d) {
        putLong(obj, offset, Double.doubleToLongBits(d));
    }

    @Override
    public final void putFloat(Object obj, long offset, float f) {
        putInt(obj, offset, Float.floatToIntBits(f));
    }

    @Override
    public final boolean getBoolean(Object obj, long offset) {
        // The reader must use the same byte-order variant as the writer, or it may look at the
        // wrong byte.
        if (UnsafeAccess.IS_BIG_ENDIAN) {
            return UnsafeAccess.getBooleanBigEndian(obj, offset);
        }
        return UnsafeAccess.getBooleanLittleEndian(obj, offset);
    }
}
