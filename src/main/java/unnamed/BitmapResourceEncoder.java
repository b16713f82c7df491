/*
 * Wraps a Bitmap that is already in memory as a resource, so a Bitmap source passes through this
 * decoder with no decoding at all. The requested width, height and options are ignored.
 * BitmapResource reports the bitmap's byte size and hands back the same Bitmap from get().
 */
package unnamed;

import android.graphics.Bitmap;
import com.bumptech.glide.load.ResourceDecoder;

public final class BitmapResourceEncoder implements ResourceDecoder {
    @Override // unnamed.ResourceDecoder
    public Resource decode(Object source, int width, int height, Options options) {
        Bitmap bitmap = (Bitmap) source;
        return new BitmapResource(bitmap);
    }

    @Override // unnamed.ResourceDecoder
    public boolean handles(Object source, Options options) {
        // The cast is the only check made: a source of any other type throws ClassCastException
        // here, and every Bitmap is accepted.
        Bitmap bitmap = (Bitmap) source;
        return true;
    }

    public static final class BitmapResource implements Resource {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override // unnamed.Resource
        public int getSize() {
            // The size is computed by Util.getBitmapByteSize over the wrapped bitmap.
            return Util.getBitmapByteSize(this.bitmap);
        }

        @Override // unnamed.Resource
        public void recycle() {
        }

        @Override // unnamed.Resource
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override // unnamed.Resource
        public Object get() {
            return this.bitmap;
        }
    }
}
