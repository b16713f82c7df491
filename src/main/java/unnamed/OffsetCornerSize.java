/*
 * Computes a corner size as another corner size plus a fixed offset, clamped at zero. Nested
 * offsets are collapsed at construction, so equals and hashCode compare the flattened form.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

/**
 * A corner size that adds a fixed offset to another {@link CornerSize}, never going below zero.
 */
public final class OffsetCornerSize implements CornerSize {
  public final float offset;
  public final CornerSize delegate;

  public OffsetCornerSize(float offset, CornerSize delegate) {
    // Example: new OffsetCornerSize(2, new OffsetCornerSize(3, d)) ends with offset 5 and delegate
    // d. It then equals new OffsetCornerSize(5, d).
    while (delegate instanceof OffsetCornerSize) {
      offset += ((OffsetCornerSize) delegate).offset;
      delegate = ((OffsetCornerSize) delegate).delegate;
    }
    this.delegate = delegate;
    this.offset = offset;
  }

  @Override
  public float getSize(RectF bounds) {
    // Example: a delegate size of 4 with offset -6 gives max(0, -2) = 0.
    return Math.max(0, delegate.getSize(bounds) + offset);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof OffsetCornerSize)) {
      return false;
    }
    OffsetCornerSize that = (OffsetCornerSize) o;
    return delegate.equals(that.delegate) && offset == that.offset;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields equals compares, so equal objects get equal hashes.
    return Arrays.hashCode(new Object[] {delegate, offset});
  }
}
