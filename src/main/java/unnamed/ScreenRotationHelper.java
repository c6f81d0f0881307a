/*
 * Static helpers for the system auto-rotate setting and an activity's requested orientation.
 * Rotation listeners share one static list. The first addRotationListener call registers a single
 * content observer on the accelerometer_rotation setting, and that observer runs every listed
 * listener on each change. clearListeners and removeRotationListener change only the list, not the
 * registration. The remaining methods read the setting or set or check an activity's requested
 * orientation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScreenRotationHelper {
   /**
    * Created on the first addRotationListener call and reused afterwards, so later calls only add
    * to the list.
    */
   private static ContentObserver rotationObserver;
   private static List<Runnable> rotationListeners;

   static {
      rotationListeners = new ArrayList();
   }

   public static boolean isSdkAtLeastGingerbread() {
      // Gingerbread is API level 9, so any SDK version above 8 qualifies.
      return OfficeApp.getSdkVersion() > 8;
   }

   public static void clearListeners() {
      rotationListeners.clear();
   }

   public static void addRotationListener(Context context, Runnable listener) {
      if(rotationObserver == null) {
         // new Handler() binds to the calling thread's Looper, so the first call must come from a
         // thread with a Looper, and onChange runs on that thread.
         rotationObserver = new ContentObserver(new Handler()) {
            @Override
            public final void onChange(boolean selfChange) {
               if(ScreenRotationHelper.rotationListeners != null) {
                  Iterator iterator = ScreenRotationHelper.rotationListeners.iterator();

                  while(iterator.hasNext()) {
                     Runnable runnable = (Runnable)iterator.next();
                     runnable.run();
                  }
               }

            }
         };
         ContentObserver observer = rotationObserver;
         // The true flag also delivers changes for URIs beneath this setting's URI.
         context.getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, observer);
      }

      // Duplicates are kept, so a listener added twice runs twice on each change.
      rotationListeners.add(listener);
   }

   public static void removeRotationListener(Runnable listener) {
      rotationListeners.remove(listener);
   }

   public static void setOrientation(Activity activity, int orientation) {
	   activity.setRequestedOrientation(orientation);
   }

   public static int getAutoRotateSetting(Activity activity) {
	   // -1 is returned when the setting does not exist.
	   int setting = -1;
	   try {
		   setting = Settings.System.getInt(activity.getContentResolver(), "accelerometer_rotation");
	   } catch (Settings.SettingNotFoundException exception) {
		   ;
	   }

	   return setting;
   }

   public static void lockCurrentOrientation(Activity activity) {
	   int requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	   int orientation = activity.getResources().getConfiguration().orientation;
	   // Landscape requests sensor landscape and portrait requests sensor portrait. Anything else
	   // stays unspecified.
	   if(Configuration.ORIENTATION_LANDSCAPE == orientation) {
		   requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	   } else if(Configuration.ORIENTATION_PORTRAIT == orientation) {
		   requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	   }

	   activity.setRequestedOrientation(requested);
   }

   public static void unlockOrientation(Activity activity) {
	   activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
   }

   public static void lockOrientationByDevice(Activity activity) {
	   activity.setRequestedOrientation(WindowUtils.isLandscape((Context) activity)?7:6);
   }

   public static boolean isOrientationUnlocked(Activity activity) {
	   // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, the value unlockOrientation sets.
	   return activity.getRequestedOrientation() == -1;
   }

   public static boolean isAutoRotateEnabled(Context context) {
	   // A missing setting defaults to 0, so it reads as disabled.
	   return Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) == 1;
   }
}
