/*
 * Wraps one TapnowMarketPersistence built from the given context.
 */
package unnamed;

import android.content.Context;

public final class MarketPersistenceHolder {

	public TapnowMarketPersistence persistence;

	public MarketPersistenceHolder(Context context) {
		persistence = new TapnowMarketPersistence(context);
	}

} // class MarketPersistenceHolder
