/*
 * Registers three boolean measurement session flags under one content URI, each defaulting to
 * true. isEnabled reads the first flag, and isActive always returns true.
 */
package unnamed;

public final class SessionFlags implements SessionConfig {

    public static final FlagValue<Boolean> checkOnResetAndEnable;

    static {

        UriFlags flags = new UriFlags(FlagNamespace.contentUri("com.google.android.gms.measurement"));

        checkOnResetAndEnable = flags.defineBoolean("measurement.client.sessions.check_on_reset_and_enable2", true);

        // These two flags are registered, but their values are neither kept nor read here.
        flags.defineBoolean("measurement.client.sessions.check_on_startup", true);

        flags.defineBoolean("measurement.client.sessions.start_session_before_view_screen", true);

    }

    @Override
    public final boolean isEnabled() {

        return checkOnResetAndEnable.get().booleanValue();

    }

    @Override
    public final boolean isActive() {

          return true;

    }
}
