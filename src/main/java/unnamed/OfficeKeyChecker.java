/*
 * Decides whether a separately installed key package counts as valid for this app. The result is
 * true only when none of the three FeatureChecker market flags is set and the key package is
 * signed like this app. In addition, this must be the Japan version, or the key package must have
 * no metadata, or its KEY_CHANNEL must equal this app's channel id.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.norvavio.moffice.OfficeApp;

public final class OfficeKeyChecker {
   private Context mContext;

   public OfficeKeyChecker(Context context) {
      this.mContext = context;
   }

   public final boolean hasValidOfficeKey() {
      boolean valid = false;
      // In these three markets the key package is never accepted.
      if(!FeatureChecker.getInstance().isJpAlmlMarket()
              && !FeatureChecker.getInstance().isYMarket()
              && !FeatureChecker.getInstance().isTapnowMarket()) {
         PackageManager packageManager = this.mContext.getPackageManager();
         // checkSignatures returns 0, PackageManager.SIGNATURE_MATCH, only when both packages
         // share signing certificates.
         if(packageManager.checkSignatures(this.mContext.getPackageName(),
                 "jp.velberia.officekey") == 0) {
            if (FeatureChecker.isJapanVersion()) {
               valid = true;
            } else {
               try {
                  // A package context gives access to the key package's manifest metadata. If the
                  // package is not found, the result stays false.
                  Context keyContext = this.mContext.createPackageContext("jp.velberia.officekey",
                          2);
                  ApplicationInfo appInfo = keyContext.getPackageManager()
                          .getApplicationInfo(keyContext.getPackageName(), PackageManager.GET_META_DATA);
                  if(appInfo.metaData == null) {
                     valid = true;
                  } else {
                     // String.valueOf turns a missing KEY_CHANNEL entry into the text "null",
                     // which is then compared with the channel id.
                     String channel = String.valueOf(appInfo.metaData.get("KEY_CHANNEL"));
                     if (OfficeApp.getInstance().getChannelId().equals(channel)) {
                        valid = true;
                     }
                  }
               } catch (PackageManager.NameNotFoundException e) {
                  // key package not installed
               }
            }
         }
      }

      return valid;
   }
}
