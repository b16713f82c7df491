/*
 * Accepts only models whose scheme matches exactly. Decoding loads a drawable holder from the
 * cache and converts its drawable through the bitmap store at the requested width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * A {@link DataDecoder} that turns android.resource {@link android.net.Uri}s into bitmaps
 * from the drawable the cache loads for them.
 */
public class ResourceUriLoader implements DataDecoder {
    public final BitmapStore bitmapStore;
    public final ResourceCache cache;

    public ResourceUriLoader(ResourceCache cache, BitmapStore bitmapStore) {
        this.cache = cache;
        this.bitmapStore = bitmapStore;
    }

    @Override
    public TypedProvider<Bitmap> decode(Object model, int width, int height, DecodeOptions options) {
        Uri uri = (Uri) model;
        TypedProvider resource = cache.load(uri);
        // When the cache loads nothing, decode returns null rather than throwing.
        return resource == null ? null : DrawableBitmapConverter.convert(bitmapStore, (Drawable) ((DrawableHolder) resource).get(), width, height);
    }

    @Override
    public boolean handles(Object model, DecodeOptions options) {
        // The comparison is exact and case-sensitive. A URI with no scheme is not handled, and a
        // model that is not a Uri throws ClassCastException.
        return "android.resource".equals(((Uri) model).getScheme());
    }
}
