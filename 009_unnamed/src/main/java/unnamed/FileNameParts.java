package unnamed;

/** The parts of a file path or name: folder, name, name without extension, extension. */
public final class FileNameParts {
    private FileNameParts() {
    }

    /** The name after the last separator. */
    public static String getFileName(String path) {
        return StringUtils.getFileName(path);
    }

    public static String getName(String path) {
        return StringUtils.getFileName(path);
    }

    public static String extractFileName(String path) {
        return StringUtils.getFileName(path);
    }

    /** The folder part of the path, without the last separator. */
    public static String getParentPath(String path) {
        return StringUtils.getParentPath(path);
    }

    /** The path or name without its extension; the folder part stays. */
    public static String getBaseName(String path) {
        return StringUtils.stripExtension(path);
    }

    /** The extension without the dot; "" when there is none. */
    public static String getExtension(String path) {
        return StringUtils.getExtension(path);
    }

    public static String joinBaseAndExtension(String baseName, String extension) {
        return extension == null || extension.length() == 0 ? baseName : baseName + "." + extension;
    }

    /** One '/' between the parts and none at the end, so that the same file gives the same path. */
    public static String toSafePath(String path) {
        return StringUtils.normalizePath(path);
    }
}
