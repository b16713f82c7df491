/*
 * An immutable AutoValue record of one fetch: priority, name, state, payload, and start time, end
 * time and duration. Instances are created only through the nested Builder.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class FetchResult {

    public abstract Integer getPriority();

    public abstract long getEndTime();

    public abstract State getState();

    public abstract byte[] getPayload();

    public abstract String getName();

    public abstract long getStartTime();

    public abstract long getDuration();

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder setPriority(Integer priority);

        public abstract Builder setEndTime(long endTime);

        public abstract Builder setState(State state);

        public abstract Builder setPayload(byte[] payload);

        public abstract Builder setName(String name);

        public abstract Builder setStartTime(long startTime);

        public abstract Builder setDuration(long duration);

        /**
         * The generated build() fails if any property was never set. The setters reject null,
         * because no property is marked nullable.
         */
        public abstract FetchResult build();
    }

}
