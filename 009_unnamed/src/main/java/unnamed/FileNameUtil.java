package unnamed;

/** File names and the keys that the record and cache tables file a path under. */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The key of a path in the record tables, the same one PathUtil gives. */
    public static String getFileKey(String path) {
        return PathUtil.getFileKey(path);
    }

    public static String toRecordKey(String path) {
        return PathUtil.getFileKey(path);
    }

    public static String normalizePath(String path) {
        return PathUtil.normalizePath(path);
    }

    public static String getFileName(String path) {
        return StringUtils.getFileName(path);
    }

    /** The name after the last separator, without its extension. */
    public static String getNameWithoutExtension(String path) {
        return StringUtils.getDisplayName(path);
    }
}
