/*
 * Holds a context and a public set of purchased ids, which stays null until assigned.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public final class PayCache {
    public Context context;

    public PayCache(Context context) {
        this.context = context;
    }



    /**
     * 用于保存购买记录的id
     */
    public Set<String> purchasedIds;

}
