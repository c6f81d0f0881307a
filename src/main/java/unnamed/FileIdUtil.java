package unnamed;

/**
 * Reads the cloud file id back out of a cached file's path, which CloudUtils.buildCachePath makes
 * as name + "_" + id + "." + extension.
 */
public final class FileIdUtil {
    private FileIdUtil() {
    }

    /** The text between the last '_' and the extension of the file name; null when there is none. */
    public static String getFileId(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        int separator = name.lastIndexOf('_');
        return separator < 0 ? null : name.substring(separator + 1);
    }
}
