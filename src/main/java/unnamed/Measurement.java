/*
 * Read-only view of a labelled, timed, possibly disabled fractional measurement.
 */
package unnamed;

public interface Measurement {
    double getFraction();

    long getStartTime();

    long getEndTime();

    String getLabel();

    boolean isEnabled();
}
