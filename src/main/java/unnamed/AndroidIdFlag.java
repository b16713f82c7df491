/*
 * Registers boolean flags under a package-based namespace when the class loads, and isEnabled
 * reports the current value of the delete flag, which defaults to true.
 */
package unnamed;

public final class AndroidIdFlag implements FeatureFlag {

    public static final FlagValue<Boolean> androidIdDeleteFlag;

    static {

        UriFlags uriFlags = new UriFlags(FlagNamespace.forPackage("com.google.android.gms.measurement"));
        androidIdDeleteFlag = uriFlags.defineBoolean("measurement.androidId.delete_feature", true);
        uriFlags.defineBoolean("measurement.log_androidId_enabled", false);
    }

    @Override
    public final boolean isEnabled() {
        return androidIdDeleteFlag.get().booleanValue();
    }
}
