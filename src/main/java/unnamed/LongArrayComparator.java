package unnamed;

import java.util.Comparator;

/**
 * Orders long arrays by the value {@link Timings#getRoundTrip} computes for each.
 */
public class LongArrayComparator implements Comparator<long[]> {
    public LongArrayComparator(TimeSync owner) {
    }

    @Override
    public int compare(long[] times1, long[] times2) {
        long roundTrip1 = Timings.getRoundTrip(times1);
        long roundTrip2 = Timings.getRoundTrip(times2);
        // Behaves like Long.compare. Subtracting the round trips and casting to int could overflow
        // and flip the sign.
        return (roundTrip1 < roundTrip2) ? -1 : ((roundTrip1 == roundTrip2) ? 0 : 1);
    }
}
