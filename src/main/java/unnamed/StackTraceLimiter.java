/*
 * Cuts stack traces down to limit frames by keeping frames from both ends. As a filter, it matches
 * records whose start equals limit.
 */
package unnamed;

public class StackTraceLimiter implements StackTraceTrimmer, RecordFilter {
    public final int limit;

    public StackTraceLimiter(int limit) {
        this.limit = limit;
    }

    /**
     * The config argument is ignored.
     */
    public StackTraceLimiter(StackConfig config, int limit) {
        this.limit = limit;
    }

    @Override
    public StackTraceElement[] trim(final StackTraceElement[] stacktraceFrames) {
        if (stacktraceFrames.length <= limit) {
            return stacktraceFrames;
        }
        // Example: limit 5 with 12 frames gives firstHalfDepth 2 and secondHalfDepth 3. Frames 0
        // to 2 and 10 to 11 are kept, and the middle is dropped.
        final int firstHalfDepth = limit / 2;
        final int secondHalfDepth = limit - firstHalfDepth;
        final StackTraceElement[] newStacktrace = new StackTraceElement[limit];
        System.arraycopy(stacktraceFrames, 0, newStacktrace, 0, secondHalfDepth);
        System.arraycopy(
                stacktraceFrames,
                stacktraceFrames.length - firstHalfDepth,
                newStacktrace,
                secondHalfDepth,
                firstHalfDepth);
        return newStacktrace;
    }

    @Override
    public boolean test(Object logRecord) {
        // Casts the record to DateRange and its start to Integer, then compares the unboxed value
        // with limit.
        return ((Integer)((DateRange) logRecord).start) == limit;
    }
}
