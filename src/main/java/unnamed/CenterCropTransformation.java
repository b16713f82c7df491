/*
 * Scales a bitmap to cover the requested output size with its aspect ratio kept, centers it, and
 * crops what spills past one axis, as a Glide bitmap transformation. The disk cache key is a fixed
 * byte string, and equals and hashCode treat every instance alike, so all instances share cached
 * results.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class CenterCropTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        Paint paint = TransformationUtils.a;
        // A source already at the output size is returned as is, and no new bitmap is made.
        if (bitmap.getWidth() == outWidth && bitmap.getHeight() == outHeight) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        float translate;
        float translate2;
        float scale;
        // Cross-multiplying compares aspect ratios without division; true means the source is
        // wider than the target, so height sets the scale. For a 200x100 source into 100x100:
        // 20000 > 10000, scale 1.0, x offset (100 - 200) * 0.5 = -50, so 50 pixels are cut from
        // each side.
        if (bitmap.getWidth() * outHeight > bitmap.getHeight() * outWidth) {
            scale = (float) outHeight / bitmap.getHeight();
            translate = (outWidth - (bitmap.getWidth() * scale)) * 0.5f;
            translate2 = 0.0f;
        } else {
            scale = (float) outWidth / bitmap.getWidth();
            translate2 = (outHeight - (bitmap.getHeight() * scale)) * 0.5f;
            translate = 0.0f;
        }
        matrix.setScale(scale, scale);
        // Adding 0.5 and then casting truncates toward zero, so an offset of -49.5 becomes -49.
        matrix.postTranslate((int) (translate + 0.5f), (int) (translate2 + 0.5f));
        Bitmap result = bitmapPool.d(outWidth, outHeight, TransformationUtils.c(bitmap));
        // The result keeps the source's alpha flag.
        result.setHasAlpha(bitmap.hasAlpha());
        TransformationUtils.applyMatrix(bitmap, result, matrix);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CenterCropTransformation;
    }

    @Override
    public int hashCode() {
        return -599754482;
    }
}
