/*
 * Keeps key-value pairs in a HashMap that subclasses can reach directly; put replaces any earlier
 * value for the same key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 键值对抽象类
 */
public abstract class AbstractKeyValueStore<K,V>{

	/**用来存储键值对内容*/
	protected Map<K, V> store = new HashMap<K, V>();
	
	public void put(K key, V value) {
		store.put(key, value);	
	}
	
	public V get(K key) {
		return store.get(key);
	}
}
