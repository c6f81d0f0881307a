/*
 * Sends an install event to the AppsFlyer library through reflection, and only when the app state
 * store allows collection activation; if the library class is absent, the exception is printed and
 * nothing else happens.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

public final class AppsFlyerTracker {
  public static void trackInstall(Context currentActivity, String event) {
    boolean shouldTrack = true;
    if(!OfficeApp.getInstance().getAppStateStore().isAllowCollectionActivation()) {
      return;
    }

    int launchCount = OfficeApp.getInstance().getAppStateStore().appPrefs.launchCount;
    // Launch counts up to 10 are bumped and saved, so the counter settles at 11; after that,
    // tracking needs Wi-Fi.
    if(launchCount > 10) {
      shouldTrack = NetworkHttpUtil.isWifiConnected(currentActivity);
    }
    else {
      OfficeApp.getInstance().getAppStateStore().appPrefs.launchCount = launchCount + 1;
      OfficeApp.getInstance().getAppStateStore().saveSettings();
    }

    if((shouldTrack)
            && (event.equals("en00001"))) {
      try {
        Class<?> appsFlyerClass = Class.forName("com.appsflyer.AppsFlyerLib");
        Object appsFlyer = appsFlyerClass.getMethod("setAppsFlyerKey", String.class).invoke(null, "YOUR_APPSFLYER_DEV_KEY");
        appsFlyerClass.getMethod("sendTracking", Context.class).invoke(appsFlyer, currentActivity);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
  }
}
