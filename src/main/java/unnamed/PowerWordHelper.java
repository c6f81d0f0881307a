/*
 * Hands words to an external dictionary activity reached through the "APowerword" action and can
 * close it by broadcast. Availability is cached in a static flag that only checkPowerWordAvailable
 * refreshes, so isPowerWordAvailable reports false until that check has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class PowerWordHelper {
    private static boolean dictionaryAvailable = false;
    public static int maxWordLength = 20;

    /**
     * Input longer than maxWordLength is cut before trimming, so a 25-character string keeps its
     * first 20 characters; if only whitespace remains, the close broadcast is sent instead.
     */
    public static void lookupWord(Context context, String str) {
        Intent intent = new Intent("APowerword");
        if (intent.resolveActivity(context.getPackageManager()) != null && str != null && context != null) {
            if (str.length() > maxWordLength) {
                str = str.substring(0, maxWordLength);
            }
            String trim = str.trim();
            if (trim.length() <= 0) {
                closePowerWordService(context);
                return;
            }
            intent.putExtra("word", trim);
            intent.putExtra("x", Integer.valueOf(0));
            intent.putExtra("y", Integer.valueOf(0));
            intent.putExtra("intention", 0);
            context.startActivity(intent);
        }
    }

    public static boolean checkPowerWordAvailable(Context context) {
        dictionaryAvailable = new Intent("APowerword").resolveActivity(context.getPackageManager()) != null;
        return dictionaryAvailable;
    }

    /**
     * context must be an Activity because of the cast; request code 0 and intention 1 are sent.
     */
    public static void startPowerWordForResult(Context context) {
        if (context != null) {
            Intent intent = new Intent("APowerword");
            if (context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
                intent.putExtra("intention", 1);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        }
    }

    public static void closePowerWordService(Context context) {
        context.sendBroadcast(new Intent("com.kingsoft.closeOutService"));
    }

    public static boolean isPowerWordAvailable() {
        return dictionaryAvailable;
    }
}
