/*
 * Holds FLAG_IMMUTABLE from API level M upward and 0 on older versions, ready to OR into
 * PendingIntent flags.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {

    public static final int IMMUTABLE_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? PendingIntent.FLAG_IMMUTABLE : 0;
}
