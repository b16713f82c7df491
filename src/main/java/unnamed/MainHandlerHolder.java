/*
 * Pairs a delegate Broker with a Handler bound to the main looper, created once for each instance
 * when it is built.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

@SuppressLint("RestrictedApi")
public final class MainHandlerHolder {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Broker delegate;

    public MainHandlerHolder(Broker delegate) {
        this.delegate = delegate;
    }
}
