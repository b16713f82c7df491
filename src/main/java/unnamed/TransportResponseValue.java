/*
 * Immutable response value pairing a nonzero status with the wait before the next request. equals
 * compares the status through DurationFormatter and the wait directly, so any TransportResponse
 * with the same values is equal.
 */
package unnamed;

public final class TransportResponseValue extends TransportResponse {
    public final int status;
    public final long nextRequestWaitMillis;

    public TransportResponseValue(int status, long nextRequestWaitMillis) {
        // Status 0 is treated as missing and rejected with NullPointerException.
        if (status != 0) {
            this.status = status;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
            return;
        }
        throw new NullPointerException("Null status");
    }

    @Override
    public long getNextRequestWaitMillis() {
        return this.nextRequestWaitMillis;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TransportResponse)) {
            return false;
        }
        TransportResponse other = (TransportResponse) obj;
        if (!DurationFormatter.equalsStatus(this.status, other.getStatus()) || this.nextRequestWaitMillis != other.getNextRequestWaitMillis()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashStatus = (DurationFormatter.hashStatus(this.status) ^ 1000003) * 1000003;
        long j = this.nextRequestWaitMillis;
        // The long is folded into an int by XORing its two halves: 4294967301, which is 2^32 + 5,
        // gives 1 ^ 5 = 4.
        return hashStatus ^ ((int) (j ^ (j >>> 32)));
    }

    public String toString() {
        StringBuilder sb = StringHelpers.builder("BackendResponse{status=");
        sb.append(StringHelpers.statusName(this.status));
        sb.append(", nextRequestWaitMillis=");
        sb.append(this.nextRequestWaitMillis);
        sb.append("}");
        return sb.toString();
    }
}
