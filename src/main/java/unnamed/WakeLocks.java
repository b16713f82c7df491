/*
 * Builds partial wake locks named for work and records each one with its name in a map whose keys
 * are held weakly.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.WeakHashMap;

/**
 * A class to work with wake locks.
 */
public class WakeLocks {
    public static final String TAG = Logger2.createTag("WakeLocks");
    /**
     * Wake locks created here, mapped to their names.
     */
    public static final WeakHashMap<PowerManager.WakeLock, String> heldWakeLocks = new WeakHashMap<>();

    public static PowerManager.WakeLock createWakeLock(Context context, String tag) {
        PowerManager pm = (PowerManager) context.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        // The lock name is DurationFormatter.concat applied to the "WorkManager: " prefix and the
        // tag.
        String wakeLockName = (DurationFormatter.concat("WorkManager: ", tag));
        // A partial wake lock keeps the CPU running while the screen may turn off. It is returned
        // unacquired, so the caller acquires and releases it.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                wakeLockName);

        // The map itself is not synchronized, so writes lock on it.
        synchronized (heldWakeLocks) {
            heldWakeLocks.put(wakeLock, wakeLockName);
        }

        return wakeLock;
    }

}
