/*
 * Decides whether a request may be sent after earlier failures. updateBackoff resets the count on
 * 2xx, 401 or 404. Any other status counts as a failure and sets nextRetryTime, using a short
 * jittered delay for 429 and 5xx and 24 hours for everything else. canRequest passes when nothing
 * has failed or when that time has passed.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class RetryBackoff {
    public static final long DEFAULT_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24);
    public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);
    public final TimeSource clock = TimeSource.getInstance();
    public long nextRetryTime;
    public int failureCount;

    public synchronized boolean canRequest() {
        return failureCount == 0 || clock.currentTimeMillis() > nextRetryTime;
    }

    public synchronized void updateBackoff(int status) {

        boolean successResponse = isSuccessfulResponse(status);
        synchronized (this) {
            if (successResponse) {
                failureCount = 0;
                return;
            }
        }

        failureCount++;

        long delay;
        synchronized (this) {
            if (responseCodeIsRetryable(status)) {
                // The delay in ms is 2^failureCount plus 0–999 of jitter, so three failures give
                // 8–1007 ms, and the 30-minute cap only applies from about 21 failures.
                delay = (long) Math.min(
                        Math.pow(2, failureCount) + (long) (Math.random() * 1000),
                        MAX_BACKOFF_MILLIS);
            } else {
                delay = DEFAULT_DELAY_MILLIS;
            }
        }

        nextRetryTime = clock.currentTimeMillis() + delay;
    }

    private boolean responseCodeIsRetryable(int status) {
        return status == 429 || (status >= 500 && status < 600);
    }

    private boolean isSuccessfulResponse(int status) {
        if (status >= 200 && status < 300) {
            return true;
        } else if (status == 401 || status == 404) {
            return true;
        } else {
            return false;
        }
    }
}
