package unnamed;

import android.os.Build;

public class jf {

    /**
     * Returns true on API 31 or later, or on a pre-release build whose codename is "S" or later.
     */
    public static boolean a() {
        // The codename test is plain string order, so later letters also pass.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                || (!"REL".equals(Build.VERSION.CODENAME)
                && Build.VERSION.CODENAME.compareTo("S") >= 0);
    }
}
