/*
 * Forms the cache key for a decoded, transformed image resource from the source key, signature,
 * target size, optional transformation, decoded class and options. updateDigest feeds these parts
 * into a MessageDigest in a fixed order, while equals and hashCode compare the same parts, leaving
 * out the array pool, which is used only while digesting.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import androidx.room.util.StringUtil;

public final class ResourceCacheKey implements CacheKey {

    /**
     * Shared by every key so the class-name bytes are encoded once per class, not on each digest.
     */
    public static final LruCache<Class<?>, byte[]> RESOURCE_CLASS_BYTES = new LruCache<>(50L);

    /**
     * Lends the temporary 8-byte buffer for the size bytes, so digesting does not allocate a new
     * array each time.
     */
    public final ByteArrayPool arrayPool;

    public final CacheKey sourceKey;

    public final CacheKey signature;

    public final int width;

    public final int height;

    public final ImageTransformation<?> transformation;

    public final Class<?> decodedResourceClass;

    public final DecodeOptions options;

    public ResourceCacheKey(ByteArrayPool arrayPool, CacheKey sourceKey, CacheKey signature, int width, int height, ImageTransformation<?> transformation, Class<?> decodedResourceClass, DecodeOptions options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override // unnamed.CacheKey
    public void updateDigest(MessageDigest messageDigest) {
        ByteArrayPool pool = this.arrayPool;
        byte[] dimensions = pool.get(8, byte[].class);
        // ByteBuffer writes big-endian, so width 100 and height 200 become the bytes 00 00 00 64
        // 00 00 00 C8.
        ByteBuffer.wrap(dimensions).putInt(this.width).putInt(this.height).array();
        // The digest order is signature, source key, size bytes, transformation, options, then
        // class name; changing the order or any part changes every digest produced.
        this.signature.updateDigest(messageDigest);
        this.sourceKey.updateDigest(messageDigest);
        messageDigest.update(dimensions);
        ImageTransformation<?> transform = this.transformation;
        // A missing transformation adds nothing to the digest, so it differs from a key that has
        // any transformation.
        if (transform != null) {
            transform.updateDigest(messageDigest);
        }
        this.options.updateDigest(messageDigest);
        LruCache<Class<?>, byte[]> lruCache = RESOURCE_CLASS_BYTES;
        Class<?> cls = this.decodedResourceClass;
        // On a miss, the class name is encoded with CacheKey.CHARSET and stored, so later keys for
        // the same class reuse the bytes.
        byte[] nameBytes = lruCache.get(cls);
        if (nameBytes == null) {
            nameBytes = cls.getName().getBytes(CacheKey.CHARSET);
            lruCache.put(cls, nameBytes);
        }
        messageDigest.update(nameBytes);
        // The buffer goes back to the pool only after the digest has consumed it.
        pool.put(dimensions);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof ResourceCacheKey)) {
            return false;
        }
        ResourceCacheKey resourceCacheKey = (ResourceCacheKey) obj;
        // The transformation is compared null-aware; every other part is assumed non-null, and the
        // array pool has no effect on equality.
        return this.height == resourceCacheKey.height && this.width == resourceCacheKey.width && Equality.bothNullOrEqual(this.transformation, resourceCacheKey.transformation) && this.decodedResourceClass.equals(resourceCacheKey.decodedResourceClass) && this.sourceKey.equals(resourceCacheKey.sourceKey) && this.signature.equals(resourceCacheKey.signature) && this.options.equals(resourceCacheKey.options);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds in the parts in the order sourceKey, signature, width, height, transformation,
        // decoded class, options, multiplying the running value by 31 at each step.
        int result = ((this.signature.hashCode() + (this.sourceKey.hashCode() * 31)) * 31) + this.width;
        int i = (result * 31) + this.height;
        ImageTransformation<?> transform = this.transformation;
        if (transform != null) {
            // A null transformation skips this step rather than adding zero, which still keeps
            // equal keys hashing alike because equals treats two nulls as equal.
            i = (i * 31) + transform.hashCode();
        }
        return this.options.hashCode() + ((this.decodedResourceClass.hashCode() + (i * 31)) * 31);
    }

    public String toString() {
        StringBuilder builder = StringUtil.newBuilder("ResourceCacheKey{sourceKey=");
        builder.append(this.sourceKey);
        builder.append(", signature=");
        builder.append(this.signature);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", decodedResourceClass=");
        builder.append(this.decodedResourceClass);
        builder.append(", transformation='");
        builder.append(this.transformation);
        builder.append('\'');
        builder.append(", options=");
        builder.append(this.options);
        builder.append('}');
        return builder.toString();
    }
}
