/*
 * Delivers a retrieved typeface to the font request callback, typically as a task posted to
 * another thread.
 */
package unnamed;

import android.graphics.Typeface;

public class TypefaceApplier implements Runnable {
    public final Helpers mFontRequestCallback;
    public final Typeface mTypeface;

    public TypefaceApplier(TypefaceResultHandler typefaceResultHandler, Helpers fontRequestCallback, Typeface typeface) {
        this.mFontRequestCallback = fontRequestCallback;
        this.mTypeface = typeface;
    }

    @Override // java.lang.Runnable
    public void run() {
        Typeface typeface = this.mTypeface;
        // The helper must be a TypefaceLoader.Request; any other Helpers type fails with
        // ClassCastException.
        FontResourceLoader.FontRequestCallback callback = ((TypefaceLoader.Request) this.mFontRequestCallback).callback;
        // A request without a callback simply drops the typeface.
        if (callback != null) {
            callback.onFontRetrieved(typeface);
        }
    }
}
