/*
 * Size-bounded cache that evicts entries in insertion order. Each entry is charged sizeOf against
 * maxSize, and put evicts the oldest entries until the total fits. Every removal path calls
 * entryRemoved while holding a lock on the map, so subclasses decide how values are measured and
 * released.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LruCache2<K, V> {
    private  long maxSize;
    /**
     * A LinkedHashMap in insertion order, so its first entry is the oldest inserted key; get does
     * not move entries, and replacing a key keeps its old position.
     */
    private  Map<K, V> map;
    /**
     * Running total of sizeOf over the current entries; sizeOf must return the same value for a
     * pair each time, because removals subtract it again.
     */
    protected  long size;

    public LruCache2(long maxSize) {
        this.map = new LinkedHashMap<K, V>();
        this.maxSize = maxSize;
    }

    public final void put(K key, V value) {
        synchronized (this.map) {
            V oldValue = this.map.put(key, value);
            // A replaced value is uncharged first; the new value is then charged and can trigger eviction.
            if (oldValue != null) {
                this.size -= sizeOf(key, oldValue);
                // The same object put again stays in use, so it is not handed to entryRemoved.
                if (oldValue != value) {
                    entryRemoved(key, oldValue);
                }
            }
            {
                // Makes room once before charging the new value; with maxSize 10, size 8 and a new
                // value of 4, evicting an oldest entry of size 3 leaves 5, then 9 after charging.
                if (this.size + sizeOf(key, value) > this.maxSize) {
                    Map.Entry<K, V> next = null;
                    Iterator localIterator = this.map.entrySet().iterator();
                    if (localIterator.hasNext())
                        next = (Map.Entry)localIterator.next();
                    if (next != null) {
                        this.map.remove(next.getKey());
                        this.size -= sizeOf(next.getKey(), next.getValue());
                        entryRemoved(next.getKey(), next.getValue());
                    }
                }
                this.size += sizeOf(key, value);
                // Removes the oldest entries until the total is within maxSize again.
                while (this.size > this.maxSize) {
                    Map.Entry<K, V> next = null;
                    Iterator localIterator = this.map.entrySet().iterator();
                    if (localIterator.hasNext())
                        next = (Map.Entry)localIterator.next();
                    if (next != null) {
                        this.map.remove(next.getKey());
                        this.size -= sizeOf(next.getKey(), next.getValue());
                        entryRemoved(next.getKey(), next.getValue());
                    }
                }
            }
        }
    }

    /**
     * Called with the map lock held, after the entry has left the map and its size has been
     * uncharged.
     */
    public abstract void entryRemoved(K key, V value);

    public final void clear() {
        synchronized (this.map) {
        // Empties the cache oldest first until the charged total reaches zero, notifying each
        // removal.
        while (this.size > 0) {
            Map.Entry<K, V> next = null;
            Iterator localIterator = this.map.entrySet().iterator();
            if (localIterator.hasNext()) {
                next = (Map.Entry)localIterator.next();
            }
            if (next != null) {
                this.map.remove(next.getKey());
                this.size -= sizeOf(next.getKey(), next.getValue());
                entryRemoved(next.getKey(), next.getValue());
            }
        }
        }
    }

    public abstract long sizeOf(K key, V value);

    public final V get(K key)
    {
        synchronized (this.map) {
            return this.map.get(key);
        }
    }

    public final void remove(K key)
    {
        synchronized (this.map) {
            // An absent key leaves both the map and the total untouched.
            V oldValue = this.map.get(key);
            if (oldValue != null) {
                this.size -= sizeOf(key, oldValue);
                this.map.remove(key);
                entryRemoved(key, oldValue);
            }
        }
    }
}
