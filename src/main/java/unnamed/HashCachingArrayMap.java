/*
 * Array map that memoises hashCode and resets the cached value to 0 in every mutating override, so
 * the next hashCode recomputes it.
 */
package unnamed;

public final class HashCachingArrayMap<K, V> extends ArrayMapBase<K, V> {
   public int cachedHash;

   @Override
   public void clear() {
      this.cachedHash = 0;
      super.clear();
   }

   @Override
   public int hashCode() {
      // Zero means not computed, so a map whose real hash is 0 recomputes on each call.
      if (this.cachedHash == 0) {
         this.cachedHash = super.hashCode();
      }

      return this.cachedHash;
   }

   @Override
   public void putAll(SimpleMapBase<? extends K, ? extends V> map) {
      this.cachedHash = 0;
      super.putAll(map);
   }

   @Override
   public V removeAt(int index) {
      this.cachedHash = 0;
      return super.removeAt(index);
   }

   @Override
   public V setValueAt(int index, V value) {
      this.cachedHash = 0;
      // values sit at the odd slots of the backing array
      int valueIndex = (index << 1) + 1;
      Object[] array = this.array;
      Object oldValue = array[valueIndex];
      array[valueIndex] = value;
      return (V)oldValue;
   }

   @Override
   public V put(K key, V value) {
      this.cachedHash = 0;
      return super.put(key, value);
   }
}
