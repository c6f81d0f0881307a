/*
 * Keeps one lazily created manager per process. It is made under the class lock with the first
 * caller's context, and later contexts are ignored. Its constructor builds a RoamingCommands bound
 * to it.
 */
package unnamed;

import android.content.Context;

public final class RoamingManager2 {

    public static RoamingManager2 instance;

    public Context mContext;
    public RoamingCache roamingCache;
    public RoamingSettingDialog roamingSession;

    public static synchronized RoamingManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new RoamingManager2(context);
        }
        return instance;
    }

    private RoamingManager2(Context context) {
        this.mContext = context;
        new RoamingCommands(context, this);
    }
}
