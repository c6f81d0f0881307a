// Stand-in for the au Market licence client (not served by any registry). No licence server can be reached
// from here, so it always refuses: bind reports the market as missing, and a licence request is answered
// with the "market unreachable" code, so the program's own checks stay in force.
package com.kddi.market.alml.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ALMLClient {
    /** bind: the market application is not installed. */
    public static final int NOT_INSTALLED = -1;
    /** onAuthorizeLicenseResult: the market could not be reached. */
    public static final int DISCONNECTED = -98;

    public interface IALMLClientCallback {
        void onAuthorizeLicenseResult(int resultCode, String result, String pubKey, Map<String, Object> extra);
    }

    public int bind(Context context) {
        return NOT_INSTALLED;
    }

    public void authorizeLicense(String packageName, IALMLClientCallback callback, long cacheTime, String seed) {
        callback.onAuthorizeLicenseResult(DISCONNECTED, null, null, new HashMap<String, Object>());
    }

    public void clearCache(Context context) {
        // nothing is cached: no licence was ever granted
    }

    public void unbind() {
    }
}
