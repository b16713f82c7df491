/*
 * Resolves a font request to a Typeface. It first checks a shared in-memory cache keyed by the
 * caller's string. On a miss it queries the font provider, checks the returned status and per-font
 * codes, builds the typeface and caches it under the same key. Every path returns a FontResult
 * carrying either a typeface with status 0 or a nonzero status with no typeface. The single-thread
 * executor, pending-request map and lock are static shared state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import com.bumptech.glide.load.engine.cache.MemoryCache;

public class FontLoader {

    public static final MemoryCache<String, Typeface> typefaceCache = new MemoryCache<>(16);
    public static final ExecutorService executor;

    static {
        // Core size 0, maximum 1 and an unbounded queue keep at most one worker. Further tasks
        // wait in the queue, and an idle worker ends after 10000 ms.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new NamedThreadFactory("fonts-androidx", 10));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public static final RequestMap<String, ArrayList<Callback<FontResult>>> pendingRequests;
    public static final Object lock;

    static {
        lock = new Object();
        pendingRequests = new RequestMap<>();
    }

    /**
     * Fetches the typeface for the given request. This method may try to
     * retrieve the Typeface from in memory cache.
     */
    public static FontResult fetchTypeface(final String key, final Context context,
                                    final FontQuery request, int style) {
        // The lookup ignores request and style, so the key must distinguish them or a different
        // font may be returned.
        Typeface typeface = typefaceCache.get(key);
        if (typeface != null) {
            return new FontResult(typeface);
        }

        FontQueryResult result;
        try {
            result = FontProviderClient.query(context, request, null);
        } catch (PackageManager.NameNotFoundException e) {
            // provider package not found
            return new FontResult(-1);
        }

        int resultCode = getLoadResultCode(result);

        if (resultCode != 0) {
            // Error case
            return new FontResult(resultCode);
        }

        typeface = TypefaceFactory.impl.createFromFontInfo(context, null,
                result.fonts, style);

        if (typeface != null) {
            typefaceCache.put(key, typeface);
            return new FontResult(typeface);
        }
        // typeface could not be created
        return new FontResult(-3);
    }

    /**
     * Maps the query to a load code. Status 1 gives -2 and any other nonzero status gives -3. No
     * fonts gives 1. Otherwise the first nonzero font code is returned, with negatives turned into
     * -3. For example, font codes {0, 2} give 2 and {0, -5} give -3.
     */
    private static int getLoadResultCode(final FontQueryResult result) {
        if (result.statusCode != 0) {
            if (result.statusCode == 1) {
                return -2;
            }
            return -3;
        }

        final FontEntry[] fonts = result.fonts;
        if (fonts == null || fonts.length == 0) {
            return 1;
        }

        for (FontEntry font : fonts) {
            if (font.resultCode != 0) {
                // negative codes are reported as load errors, others as they are
                return (font.resultCode < 0)
                        ? -3
                        : font.resultCode;
            }
        }

        return 0;
    }

    public static final class FontResult {
        public final int statusCode;
        public final Typeface typeface;

        /**
         * Constructs a FontResult for the given status code.
         */
        public FontResult(final int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        @SuppressLint("WrongConstant")
        public FontResult(final Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }
    }
}
