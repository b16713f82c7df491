/*
 * Defines one boolean flag, default true, in the measurement flag namespace when the class loads;
 * getFlagValue reads its current value and isEnabled always reports true.
 */
package unnamed;

import android.net.Uri;

public final class PackageSideScreenFlag implements Flag {
    public static final FlagValue<Boolean> PACKAGE_SIDE_SCREEN;

    static {
        Uri uri = FlagNamespace.uriFor("com.google.android.gms.measurement");
        PACKAGE_SIDE_SCREEN = new UriFlags(null, uri, true).defineBoolean("measurement.service.refactor.package_side_screen", true);
    }

    @Override // unnamed.Flag
    public final boolean getFlagValue() {
        return PACKAGE_SIDE_SCREEN.get().booleanValue();
    }

    @Override // unnamed.Flag
    public final boolean isEnabled() {
        return true;
    }
}
