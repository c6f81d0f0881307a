package unnamed;

import java.lang.ref.SoftReference;

/**
 * A cache entry the collector may drop when memory runs low.
 */
public final class SoftRef<T> extends SoftReference<T> {
	public SoftRef(T referent) {
		super(referent);
	}
}
