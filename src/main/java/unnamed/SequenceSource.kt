package unnamed

/**
 * iterator is an operator, so instances can be used directly in for loops.
 */
public interface SequenceSource<out T> {
  /**
   * Returns an iterator over the values of this source.
   */
  public operator fun iterator(): Iterator<T>
}
