/*
 * Keeps the AppPreferences string cache under the fixed name TapnowMarketPersistence: loadCache
 * replaces the cache with the stored map, or an empty one if none, and flush writes the whole map
 * back.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class TapnowMarketPersistence extends AppPreferences {

	public TapnowMarketPersistence(Context context) {
		super(context);
	} // TapnowMarketPersistence()

	@Override
	protected final void loadCache() {
		this.cache = (HashMap<String, String>) this.storage.load("TapnowMarketPersistence");
		if (null == this.cache) {
			this.cache = new HashMap<String, String>();
		}
	} // loadCache()

	@Override
	public final void flush() {
		this.storage.save("TapnowMarketPersistence", this.cache);
	} // flush()

} // class TapnowMarketPersistence
