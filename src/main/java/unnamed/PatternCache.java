/*
 * Caches compiled regular expressions by source string in a size-bounded, access-ordered map, so
 * repeated get calls with the same string return one Pattern instead of recompiling.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache
{
  public LruCache<String, Pattern> cache;

  public PatternCache(int size) {
    this.cache = new LruCache<String, Pattern>(size);
  }

  public Pattern get(String r) {
    LruCache<String, Pattern> lookup = this.cache;
    Pattern pattern;
    // Lookup and insert lock separately, so two threads missing the same string can both compile
    // it, and the later put replaces the earlier one; an invalid regex throws from compile and
    // nothing is stored.
    synchronized (lookup) {
      pattern = lookup.map.get(r);
    }
    if (pattern == null) {
      pattern = Pattern.compile(r);
      LruCache<String, Pattern> store = this.cache;
      synchronized (store) {
        store.map.put(r, pattern);
      }
    }
    return pattern;
  }

  public static class LruCache<K, V> {
    public int maxSize;
    public LinkedHashMap<K, V> map;

    public LruCache(int maxSize) {
      this.maxSize = maxSize;
      // Access-ordered map that drops its eldest entry once it holds more than maxSize entries.
      this.map = new LinkedHashMap<K, V>(DurationFormatter.scale(maxSize, 4, 3, 1), 0.75F, true)
        {
          @Override
          public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // With maxSize 2, the third distinct put makes size 3, so the least recently accessed
            // entry is dropped.
            return (size() > PatternCache.LruCache.this.maxSize);
          }
        };
    }
  }
}
