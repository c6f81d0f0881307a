package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

import cn.norvavio.moffice.shell.ShareAppList;
import cn.norvavio.moffice_eng.R;

/** Hands a document, a picture or a text to another app through the system's share intents. */
public final class ShareUtils {
    private ShareUtils() {
    }

    /** Opens the chooser, under the given title, to send the file as it is on disk. */
    public static void shareFile(Activity activity, String path, int titleId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startChooser(activity, intent, activity.getString(titleId));
    }

    public static void shareImage(Activity activity, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        startChooser(activity, intent, null);
    }

    /**
     * Sends the text, and the picture when one is given, to the app picked in ShareAppList; with
     * none picked, the chooser opens.
     */
    public static void shareWithSelectedApp(Activity activity, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imagePath != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        ResolveInfo selected = ShareAppList.getSelectedResolveInfo();
        if (selected == null || selected.activityInfo == null) {
            startChooser(activity, intent, null);
            return;
        }
        intent.setComponent(new ComponentName(selected.activityInfo.packageName, selected.activityInfo.name));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startChooser(activity, intent.setComponent(null), null);
        }
    }

    /** Opens a new mail with the feedback subject; the user picks the mail app. */
    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        startChooser(activity, intent, null);
    }

    private static String getMimeType(String path) {
        String extension = StringUtils.getExtension(path).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    private static void startChooser(Activity activity, Intent intent, String title) {
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            // No app on the device takes this kind of share.
        }
    }
}
