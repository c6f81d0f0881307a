// Stand-in for an analytics SDK (not served by any registry): records and sends nothing, so the calling code
// runs without analytics.
package com.mobclick.android;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onError(Context context) {
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
    }
}
