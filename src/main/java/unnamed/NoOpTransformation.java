package unnamed;

import android.content.Context;

import java.security.MessageDigest;

/**
 * A transformation that does nothing and returns the input resource.
 *
 * @param <T> The type of resource being transformed.
 */
public final class NoOpTransformation<T> implements ImageTransformation<T> {

    /**
     * Shared instance; the class holds no state, so one object serves every type.
     */
    public static final ImageTransformation<?> NO_OP = new NoOpTransformation<>();

    @Override
    public TypedProvider<T> transform(Context context, TypedProvider<T> resource,
                                      int outWidth, int outHeight) {
        // The target size is ignored and the same resource object is returned.
        return resource;
    }

    /**
     * Adds no bytes to the digest.
     */
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Do nothing.
    }
}
