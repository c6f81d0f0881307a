package unnamed;

/** Builds a file name from its parts. */
public final class FileNameParts {
    private FileNameParts() {
    }

    public static String joinBaseAndExtension(String baseName, String extension) {
        return extension == null || extension.length() == 0 ? baseName : baseName + "." + extension;
    }
}
