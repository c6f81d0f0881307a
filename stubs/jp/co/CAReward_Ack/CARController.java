// Stand-in for an ad reward SDK (not served by any registry): the settings the app gives it, and a launch
// notice that goes nowhere, so the calling code runs without ads.
package jp.co.CAReward_Ack;

import android.content.Context;
import android.content.Intent;

public final class CARController {
    public static String appkey;
    public static String cid;
    public static String pid;
    public static String cpi;
    public static int nor;
    public static boolean mcwait;
    public static boolean analytics;

    private CARController() {
    }

    public static void notifyAppLaunch(Context context, Intent intent) {
    }
}
