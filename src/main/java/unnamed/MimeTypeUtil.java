package unnamed;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a document format, as the system knows it for the format's extension.
 */
public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    /** Null for a null format or an extension the system does not know. */
    public static String getMimeType(DocumentFormat format) {
        return format == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(format.getExtension());
    }
}
