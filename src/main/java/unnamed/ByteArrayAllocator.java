package unnamed;

/**
 * Supplies byte buffers for FrameDecoder, taken from arrayPool when one is present.
 */
public final class ByteArrayAllocator implements FrameDecoder.BufferProvider {
	public final BitmapStore bitmapPool;
	public final ArrayCache arrayPool;

    public ByteArrayAllocator(BitmapStore bitmapPool, ArrayCache arrayPool) {
		this.bitmapPool = bitmapPool;
		this.arrayPool = arrayPool;
	}
    
	// Falls back to a fresh array when no pool is set
	@Override
    public byte[] allocate(int size) {
        ArrayCache pool = this.arrayPool;
        return pool == null ? new byte[size] : pool.obtain(size, byte[].class);
    }
}
