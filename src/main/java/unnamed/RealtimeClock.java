/*
 * Returns milliseconds since boot, including deep sleep, as a clock reading.
 */
package unnamed;

import android.os.SystemClock;

public class RealtimeClock implements gn {
    @Override
    public long a() {
        return SystemClock.elapsedRealtime();
    }
}
