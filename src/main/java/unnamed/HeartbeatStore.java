/*
 * Keeps one timestamp per key in shared preferences and reports whether a new timestamp falls on a
 * different calendar day from the stored one, storing it when it does, so a caller gets true at
 * most once per formatted day per key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeartbeatStore {
    /**
     * Day, month, year and time zone name, so the comparison ignores time of day.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy z");
    private static final String HEARTBEAT_PREFERENCES_NAME = "FirebaseAppHeartBeat";
    private static final String HEARTBEAT_STORAGE_NAME = "FirebaseAppHeartBeatStorage";
    public static HeartbeatStore instance;
    public final SharedPreferences preferences;

    public HeartbeatStore(Context context) {
        this.preferences = context.getSharedPreferences(HEARTBEAT_PREFERENCES_NAME, 0);
        context.getSharedPreferences(HEARTBEAT_STORAGE_NAME, 0);
    }

    /**
     * For one key, stored 10:00 and new 23:00 on the same day format equally, so nothing is
     * written and false is returned; on the next day the strings differ, the value is replaced,
     * and true is returned. A key with no entry yet is always stored and returns true.
     */
    public synchronized boolean tryUpdateHeartbeat(String key, long timestamp) {
        if (this.preferences.contains(key)) {
            long lastTimestamp = this.preferences.getLong(key, -1L);
            Date date = new Date(lastTimestamp);
            Date date2 = new Date(timestamp);
            if (!DATE_FORMAT.format(date).equals(DATE_FORMAT.format(date2))) {
                this.preferences.edit().putLong(key, timestamp).apply();
                return true;
            }
        } else {
            this.preferences.edit().putLong(key, timestamp).apply();
            return true;
        }
        return false;
    }
}
