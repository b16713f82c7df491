/*
 * Immutable event value holding a payload and a priority, both required to be non-null. equals,
 * hashCode and toString treat the code as always null, in line with getCode.
 */
package unnamed;

import java.util.Objects;

public final class TransportEventValue<T> extends TransportEvent<T> {
    public final T payload;
    public final EventPriority priority;

    // The code is not kept; getCode() always returns null.
    public TransportEventValue(Integer code, T payload, EventPriority priority) {
        Objects.requireNonNull(payload, "Null payload");
        this.payload = payload;
        Objects.requireNonNull(priority, "Null priority");
        this.priority = priority;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public EventPriority getPriority() {
        return this.priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TransportEvent)) {
            return false;
        }
        TransportEvent other = (TransportEvent) obj;
        // Any TransportEvent subclass can compare equal, provided its code is null and its payload
        // and priority are equal.
        if (other.getCode() != null || !this.payload.equals(other.getPayload()) || !this.priority.equals(other.getPriority())) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        // The null code contributes 0, so hashing starts from 0 ^ 1000003; payload and priority
        // are then mixed in with the same multiplier.
        int hash = (((i ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003;
        EventPriority priority2 = this.priority;

        return hash ^ priority2.hashCode();
    }

    public String toString() {
        return "Event{code=" + null + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }

    @Override
    public Integer getCode() {
        return null;
    }
}
