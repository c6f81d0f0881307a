package jp.velberia.officekdrive.spreadsheet;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import jp.velberia.officekdrive.OfficeApp;

/**
 * The local path of a document another application hands over (see IntentUriResolver), and the
 * release of the read grant that came with a content URI once its copy is made.
 */
public final class UriResolver {
    private UriResolver() {
    }

    /** Null when the URI names no file that can be had. */
    public static String resolvePath(Uri uri, String type, ContentResolver resolver) {
        return IntentUriResolver.resolvePath(uri, type, resolver);
    }

    public static void release(Uri uri) {
        if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                OfficeApp.getInstance().revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // A grant this application cannot give back stays with the sender's.
            }
        }
    }
}
