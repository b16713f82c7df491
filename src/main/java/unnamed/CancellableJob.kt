package unnamed

import java.util.concurrent.CancellationException

/**
 * A job that can report the exception it was cancelled with.
 */
public interface CancellableJob : CallJob {
    public fun getCancellationException2(): CancellationException
}
