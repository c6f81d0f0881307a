/*
 * One static ConcurrentHashMap from font name to Typeface and the single instance are both created
 * in the static initialiser. findTypeface is static, so calling it through getInstance() reaches
 * the same map, and it returns null for unknown names.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches typefaces by font name; lookups are guarded by a lock.
 */
public final class TypefaceCache {

	private static TypefaceCache instance = null;

	private static Map<String, Typeface> cache = null;

	private final static byte[] lock = new byte[0];

	static {
		cache = new ConcurrentHashMap<String, Typeface>();
		instance = new TypefaceCache();
	}

	private TypefaceCache() {

	}

	public static TypefaceCache getInstance() {
		return instance;
	}

	public static Typeface findTypeface(String name) {
		synchronized (lock) {
			return cache.get(name);
		}

	}

}
