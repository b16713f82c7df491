/*
 * Holds a required Delegate, rejected when null, together with a mutable lastUpdated long that
 * this class never writes itself.
 */
package unnamed;

import java.util.Objects;

public final class ValueHolder3 {
  public final Delegate delegate;

  public long lastUpdated;

  public ValueHolder3(Delegate delegate) {
    Objects.requireNonNull(delegate, "null reference");
    this.delegate = delegate;
  }
}
