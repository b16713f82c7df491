/*
 * Checks whether the installed Play Store is new enough for Install Referrer by comparing its
 * package version code with a fixed minimum. Any failure is logged and treated as incompatible.
 */
package unnamed;

public final class PlayStoreVersionChecker {
    public final MeasurementCore service;

    public PlayStoreVersionChecker(final MeasurementService owner) {
        super();
        this.service = owner.core;
    }

    public final boolean isPlayStoreCompatible() {
        try {
            final PackageInfoSource source = PackageInfoSources.of(this.service.context);
            if (source == null) {
                this.service.getLogger().error.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
            // A missing Play Store package throws NameNotFoundException, which the catch below
            // turns into false.
            return source.context.getPackageManager().getPackageInfo("com.android.vending", 128).versionCode >= 80837300;
        }
        catch (Exception ex) {
            this.service.getLogger().error.log("Failed to retrieve Play Store version for Install Referrer", ex);
            return false;
        }
    }
}
