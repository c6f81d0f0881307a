/*
 * Holds the YahooMarketStore that SecretDeliverHandler writes its verification result into.
 */
package unnamed;

import android.content.Context;

public final class SettingsHolder {

    public YahooMarketStore store;

    public SettingsHolder(Context context) {
        /* implement the local storage */
        store = new YahooMarketStore(context);
    }
}
