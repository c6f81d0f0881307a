/*
 * Reads a name out of a colon-separated url and sorts urls by their leading word; parseName splits
 * the string on colons, drops the first two fields with their colons through stripPrefix, and
 * normalizes the rest.
 */
package unnamed;

public class AbstractRecordSource {
    
    static final String TAG = AbstractRecordSource.class.getSimpleName();
    
    protected static String stripPrefix(String url, String[] parts) {
        // The +2 skips the two colons after the first two fields, so "a:bc:x:y" gives "x:y" and
        // any later colons are kept.
        return url.substring(parts[0].length() + parts[1].length() + 2);
    }
    
    public static String parseName(String part)
    {
        String name = null;
        if (part == null)
            name = null;
        else {
            String[] parts = part.split(":");
            // Fewer than three fields means there is no name part; split drops trailing empty
            // strings, so "a:b:" also ends up null.
            if ((parts == null) || parts.length < 3) {
                name = null;
            } else {
                name = stripPrefix(part, parts);
            }
        }

        if (name == null || name.length() == 0)
            return null;

        return StringUtils.normalize(name);
    }

    public static boolean isDropboxPath(String url) {
        return (url != null) && (url.startsWith("DROPBOX") || url.startsWith("LIVESPACE"));
    }

    public static boolean isSdCardPath(String url) {
        return (url != null) && (url.startsWith("SDCard") || url.startsWith("APP_DATA"));
    }
   
}
