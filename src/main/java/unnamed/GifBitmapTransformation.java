/*
 * Adapts a bitmap transformation to animated images by running it on the first frame, then handing
 * the wrapped transformation and the transformed frame to the image's frame loader. The same image
 * provider is returned unchanged. Equality, hash and disk-cache key all delegate to the wrapped
 * transformation, so two wrappers of equal transformations compare, hash and cache alike.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * An {@link ImageTransformation} for {@link GifImage}s that applies a wrapped {@link
 * ImageTransformation} to the first frame of the GIF to obtain a modified new frame.
 *
 */
public class GifBitmapTransformation implements ImageTransformation<GifImage> {
    public final ImageTransformation<Bitmap> bitmapTransformation;

    public GifBitmapTransformation(ImageTransformation<Bitmap> wrapped) {
        this.bitmapTransformation = Objects.requireNonNull(wrapped, "Argument must not be null");
    }

    @Override public boolean equals(Object o) {
        if (o instanceof GifBitmapTransformation) {
            GifBitmapTransformation other = (GifBitmapTransformation) o;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override public int hashCode() {
        return bitmapTransformation.hashCode();
    }

    @Override
    public TypedProvider<GifImage> transform(Context context, TypedProvider<GifImage> providedGifImage,
                                     int outWidth, int outHeight) {
        GifImage provided = providedGifImage.get();

        BitmapStore bitmapStore = ImageLoader.get(context).bitmapStore;
        BitmapHolder first = new BitmapHolder(provided.getFirstFrame(), bitmapStore);
        TypedProvider<Bitmap> transformed = bitmapTransformation.transform(context, first, outWidth, outHeight);

        // When the transformation produced a new resource, the holder of the original first frame
        // is recycled. When it returned that same holder, the holder is kept, because its bitmap
        // is still read just below.
        if (!first.equals(transformed)) {
            first.recycle();
        }
        Bitmap transformedBitmap = transformed.get();

        provided.state.frameLoader.setFrameTransformation(bitmapTransformation, transformedBitmap);
        return providedGifImage;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }
}
