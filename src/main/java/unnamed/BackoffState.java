/*
 * Plain mutable holder for a start time, attempt count, pending work and priority.
 */
package unnamed;

public final class BackoffState {
  public long startTime;

  public int attempts;

  public PendingWork pending;

  public int priority;
}
