/*
 * Request manager that produces ImageLoadRequestBuilder instances for a requested resource class.
 * asBitmap and asDrawable both build through as, and loadIcon starts from asDrawable.
 * setRequestOptions converts options that aren't ImageLoadOptions before passing them to the base
 * class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageRequestManager extends BaseRequestManager {
    public ImageRequestManager(ImageLoader generatedAppGlideModule, RequestLifecycle requestTracker, RequestTreeNode connectivityMonitorFactory, Context context) {
        super(generatedAppGlideModule, requestTracker, connectivityMonitorFactory, context);
    }

    @Override
    public LoadRequestBuilder as(Class resourceClass) {
        return new ImageLoadRequestBuilder<>(imageLoader, this, resourceClass, context);
    }

    @Override
    public LoadRequestBuilder asBitmap() {
        LoadRequestBuilder bitmap = as(Bitmap.class);
        // Bitmap requests get the shared DECODE_BITMAP_OPTIONS applied to the builder before it is
        // returned.
        bitmap.applyOptions(BaseRequestManager.DECODE_BITMAP_OPTIONS);
        return (ImageLoadRequestBuilder) bitmap;
    }

    @Override
    public LoadRequestBuilder asDrawable() {
        return (ImageLoadRequestBuilder) as(Drawable.class);
    }

    @Override
    public LoadRequestBuilder loadIcon(Integer resourceId) {
        return (ImageLoadRequestBuilder) asDrawable().loadResource(resourceId);
    }

    @Override
    public void setRequestOptions(LoadOptions toSet) {
        if (toSet instanceof ImageLoadOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Other option types are passed on as the result of merging them into a new
            // ImageLoadOptions.
            super.setRequestOptions(new ImageLoadOptions().mergeFrom(toSet));
        }
    }
}
