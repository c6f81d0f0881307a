// Stand-in for a legacy analytics SDK (not served by any registry): tracks and sends nothing, so the calling
// code runs without analytics.
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {
    public void stopSession() {
    }
}
