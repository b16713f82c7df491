/*
 * A thread-safe cache bounded by the total size of its values, not by entry count. It evicts the
 * least recently used entries once that total exceeds maxSize. Subclasses override sizeOf to weigh
 * values and entryRemoved to react to evictions, replacements and rejections.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
  // access order, so iteration starts at the least recently used entry
  public final Map<T, Y> cache = new LinkedHashMap<>(100, 0.75F, true);

  /**
   * Running total of sizeOf over the stored non-null values.
   */
  public long currentSize;

  public long maxSize;

  public LruCache(long maxSize) {
    this.maxSize = maxSize;
  }

  /**
   * Hook for subclasses; by default nothing happens when an entry is evicted, replaced or
   * rejected.
   */
  public void entryRemoved(T key, Y value) {}

  public synchronized Y get(T key) {
    return this.cache.get(key);
  }

  public synchronized Y put(T key, Y value) {
    long size = sizeOf(value);
    // A value as large as the whole cache is never stored, and the old mapping for the key stays.
    // With the default size of 1 and maxSize 1, every put is rejected.
    if (size >= this.maxSize) {
      entryRemoved(key, value);
      return null;
    }
    // Null values add nothing to the running total.
    if (value != null)
      this.currentSize += size;
    Y previous = this.cache.put(key, value);
    if (previous != null) {
      this.currentSize -= sizeOf(previous);
      // Re-putting an equal value does not count as a removal.
      if (!previous.equals(value))
        entryRemoved(key, previous);
    }
    // e.g. with maxSize 2 and default sizes, adding a third key evicts whichever key was least
    // recently read or written.
    trimToSize(this.maxSize);
    return previous;
  }

  public int sizeOf(Y value) {
    // A weight of 1 per value makes maxSize an entry count unless overridden.
    return 1;
  }

  public synchronized void trimToSize(long size) {
    while (this.currentSize > size) {
      Iterator<Map.Entry<T, Y>> iterator = this.cache.entrySet().iterator();
      Map.Entry<T, Y> entry = iterator.next();
      Y value = entry.getValue();
      this.currentSize -= sizeOf(value);
      T key = entry.getKey();
      iterator.remove();
      entryRemoved(key, value);
    }
  }
}
