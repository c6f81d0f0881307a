package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the writer's text to other apps: through the system's share chooser, or onto the
 * clipboard.
 */
public final class MessageHelper {
    private MessageHelper() {
    }

    /** Opens the share chooser for text, under the string titleId, or untitled when it is null. */
    public static void showMessage(Activity activity, String text, Integer titleId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, titleId == null ? null : activity.getString(titleId)));
        } catch (ActivityNotFoundException e) {
            // No app on the device takes text.
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
