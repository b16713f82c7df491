/*
 * Sends a font-load result to a Helpers callback by posting a runnable on the given handler, so
 * the callback runs on that handler's thread.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

public class TypefaceResultHandler {

    public final Helpers callback;
    public final Handler mainHandler;

    public TypefaceResultHandler(
            final Helpers callback,
            final Handler handler
    ) {
        this.callback = callback;
        this.mainHandler = handler;
    }

    /**
     * Posts the typeface on status 0, otherwise the status code, to the callback through the handler.
     */
    public void deliverResult(
            final FontLoader.FontResult loadResult
    ) {
        final int statusCode = loadResult.statusCode;
        // Only status 0 counts as success. Any other code is posted as an IndexedCallbackRunnable
        // carrying that code, and the typeface is not read.
        if (statusCode == 0) {
            final Typeface typeface = loadResult.typeface;
            final Helpers myCallback = callback;
            mainHandler.post(new TypefaceApplier(this, myCallback, typeface));
        } else {
            final Helpers myCallback = callback;
            mainHandler.post(new IndexedCallbackRunnable(this, myCallback, statusCode));
        }
    }
}
