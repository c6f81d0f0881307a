/*
 * Size-bounded cache that evicts the least recently used entries. The LinkedHashMap keeps access
 * order, so get and put move an entry to the end and the eldest entry stays first. size is the sum
 * of sizeOf over all entries, 1 each by default, which makes maxSize an entry count. put adds the
 * entry and then trims from the front until size fits. Map updates happen under the instance lock,
 * while entryRemoved callbacks run outside it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
   private final LinkedHashMap<K, V> map;
   private int size;
   private int maxSize;
   private int putCount;
   private int evictionCount;
   private int hitCount;
   private int missCount;

   public LruCache(int maxSize) {
      if(maxSize <= 0) {
         throw new IllegalArgumentException("maxSize <= 0");
      } else {
         this.maxSize = maxSize;
         // The third argument true selects access order instead of insertion order.
         this.map = new LinkedHashMap(0, 0.75F, true);
      }
   }

   public final V get(K key) {
      if(key == null) {
         throw new NullPointerException("key == null");
      } else {
         Object mapValue;
         synchronized(this) {
            mapValue = this.map.get(key);
            // A null lookup counts as a miss; it always means the key is absent, because put
            // rejects null values.
            if(mapValue != null) {
               ++this.hitCount;
            } else {
               ++this.missCount;
               return null;
            }
         }

         return (V) mapValue;
      }
   }

   public final V put(K key, V value) {
      if(key == null || value == null) {
         throw new NullPointerException("key == null || value == null");
      }

      Object previous;
      synchronized(this) {
         ++this.putCount;
         // Size is added for the new value before the replaced one is subtracted; e.g. replacing a
         // size-1 entry leaves size unchanged.
         this.size += this.safeSizeOf(key, value);
         previous = this.map.put(key, value);
         if(previous != null) {
            this.size -= this.safeSizeOf(key, (V) previous);
         }
      }

      if(previous != null) {
         this.entryRemoved(false, key, (V) previous, value);
      }

      this.trimToSize(this.maxSize);
      return (V) previous;
   }

   private void trimToSize(int maxSize) {
      while(true) {
         K key;
         V value;
         synchronized(this) {
            // Trips when a subclass sizeOf returns different values for the same entry over time.
            if(this.size < 0 || this.map.isEmpty() && this.size != 0) {
               throw new IllegalStateException(this.getClass().getName() + ".sizeOf() is reporting inconsistent results!");
            }

            if(this.size <= maxSize) {
               break;
            }

            // The eldest entry comes first in access order
            Map.Entry<K, V> toEvict = this.map.entrySet().iterator().hasNext() ? this.map.entrySet().iterator().next() : null;
            if(toEvict == null) {
               break;
            }

            key = toEvict.getKey();
            value = toEvict.getValue();
            this.map.remove(key);
            this.size -= this.safeSizeOf(key, value);
            ++this.evictionCount;
         }

         // Runs after the lock is released, once for each evicted entry, with a null newValue.
         this.entryRemoved(true, key, value, null);
      }

   }

   protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
   }

   public final void evictAll() {
      // A limit of -1 is below any valid size, even 0, so every entry is removed.
      this.trimToSize(-1);
   }

   private int safeSizeOf(K key, V value) {
      int result = this.sizeOf(key, value);
      if(result < 0) {
         throw new IllegalStateException("Negative size: " + key + "=" + value);
      } else {
         return result;
      }
   }

   protected int sizeOf(K key, V value) {
      return 1;
   }

   @Override
   public final synchronized String toString() {
      int accesses = this.hitCount + this.missCount;
      // Integer percentage; e.g. 3 hits out of 4 accesses gives 75, and no accesses gives 0.
      int hitPercent = accesses != 0?100 * this.hitCount / accesses:0;
      return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", new Object[]{Integer.valueOf(this.maxSize), Integer.valueOf(this.hitCount), Integer.valueOf(this.missCount), Integer.valueOf(hitPercent)});
   }
}
