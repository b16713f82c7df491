/*
 * Plain Handler subclass adding nothing; it runs on whichever Looper is passed in.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler extends Handler {
    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
