package unnamed;

import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Text helpers of the document manager: file names and paths, sizes, formatting and lookups in
 * string arrays. Paths may use '/' or '\\' as separator.
 */
public final class StringUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtils() {
    }

    public static boolean isEmpty(final String text) {
        return text == null || text.length() == 0;
    }

    /** True when the array holds the text itself. */
    public static boolean contains(final String[] items, final String text) {
        if (items == null || text == null) {
            return false;
        }
        for (final String item : items) {
            if (text.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /** True when the array holds the text, with case ignored, as for file extensions. */
    public static boolean arrayContains(final String[] items, final String text) {
        if (items == null || text == null) {
            return false;
        }
        for (final String item : items) {
            if (text.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /** True when the whole text matches one of the regular expressions. */
    public static boolean matchesAny(final String[] patterns, final String text) {
        if (patterns == null || text == null) {
            return false;
        }
        for (final String pattern : patterns) {
            if (text.matches(pattern)) {
                return true;
            }
        }
        return false;
    }

    public static String format(final String pattern, final Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    /** Puts the locale (or "default") into a path pattern such as "help/%s/Help.xml". */
    public static String formatPath(final String pattern, final String locale) {
        return String.format(Locale.ENGLISH, pattern, locale);
    }

    /**
     * A template's subject as its grid item and dialogs show it (TemplateApi.encodeSubject): the
     * name as the server gives it, none as empty.
     */
    public static String encode(final String text) {
        return text == null ? "" : text;
    }

    /** Folds the compatibility forms (full-width letters and the like), for sorting and matching. */
    public static String normalize(final String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    /** A file name with the characters no file system takes replaced by '_'. */
    public static String normalizeName(final String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
    }

    /** One '/' between the parts, none at the end, so that equal paths compare equal. */
    public static String normalizePath(final String path) {
        if (path == null) {
            return null;
        }
        String result = path.replace('\\', '/').replaceAll("/{2,}", "/");
        if (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static int lastSeparator(final String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** The name after the last separator. */
    public static String getFileName(final String path) {
        return path == null ? null : path.substring(lastSeparator(path) + 1);
    }

    public static String getNameFromPath(final String path) {
        return getBaseName(path);
    }

    /** The last name of the path, a trailing separator left aside, as a folder is named. */
    public static String getBaseName(final String path) {
        if (path == null) {
            return null;
        }
        String trimmed = path;
        while (trimmed.length() > 1 && (trimmed.endsWith("/") || trimmed.endsWith("\\"))) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return getFileName(trimmed);
    }

    /** The folder part of the path, without the last separator; "" when there is none. */
    public static String getParentPath(final String path) {
        if (path == null) {
            return null;
        }
        final int slash = lastSeparator(path);
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** The text after the last dot of the name, without the dot; "" when there is none. */
    public static String getExtension(final String path) {
        if (path == null) {
            return "";
        }
        final String name = getFileName(path);
        final int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(final String name) {
        return getExtension(name);
    }

    public static String extension(final String path) {
        return getExtension(path);
    }

    /** The path or name without the extension of its name (and without the dot). */
    public static String stripExtension(final String path) {
        if (path == null) {
            return null;
        }
        final int dot = path.lastIndexOf('.');
        return dot > lastSeparator(path) ? path.substring(0, dot) : path;
    }

    public static String baseName(final String path) {
        return stripExtension(path);
    }

    /** The name a document is shown under: its file name without the extension. */
    public static String getDisplayName(final String path) {
        return stripExtension(getFileName(path));
    }

    public static String getPreviewName(final String name) {
        return getDisplayName(name);
    }

    /** A storage title shows the last folder of a path; other titles stay as they are. */
    public static String toDisplayTitle(final String title) {
        if (title == null || lastSeparator(title) < 0) {
            return title;
        }
        final String name = getBaseName(title);
        return name.length() > 0 ? name : title;
    }

    /**
     * A flat file name for a path, unique per path: the hash of the whole path before the
     * file's own name, so that files of the same name in two folders get two cache files.
     */
    public static String toCacheName(final String path) {
        return Integer.toHexString(normalizePath(path).hashCode()) + "_" + getFileName(path);
    }

    /** Lower-case letters and digits, drawn at random. */
    public static String randomString(final int length) {
        final String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        final StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return text.toString();
    }

    /** Sizes as "512 B", "1.5 KB", "2.25 MB". */
    public static String formatFileSize(final long size) {
        if (size < 1024) {
            return size + " B";
        }
        final String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = String.format(Locale.US, "%.2f", value);
        // "1.50" reads as "1.5", "2.00" as "2"
        number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        return number + " " + units[unit];
    }

    public static String formatSize(final long size) {
        return formatFileSize(size);
    }
}
