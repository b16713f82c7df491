/*
 * Holds the remote-config fetch settings: a fixed fetch timeout and a minimum fetch interval
 * copied from the builder.
 */
package unnamed;

public class RemoteConfigSettings {

    public final long fetchTimeoutInSeconds;

    public final long minimumFetchIntervalInSeconds;

    public RemoteConfigSettings(Builder builder, BuilderDefaults builderDefaults) {
        // The timeout is always 60 seconds and is never taken from the builder.
        this.fetchTimeoutInSeconds = 60L;
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {

        /**
         * Used as the interval when the setter is never called.
         */
        public long minimumFetchIntervalInSeconds = com.google.firebase.remoteconfig.internal.a.i;

        public Builder setMinimumFetchIntervalInSeconds(long minimumFetchIntervalInSeconds) {
            // Zero is accepted and negative values throw, for example -1 is rejected.
            if (minimumFetchIntervalInSeconds >= 0) {
                this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
                // Returns the builder so calls can be chained.
                return this;
            }
            throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                    + minimumFetchIntervalInSeconds + " is an invalid argument");
        }
    }
}
