/*
 * Base path for copied-content files: the root path followed by "copy", with format extensions
 * appended by readers.
 */
package unnamed;

public final class ClipFileNames {
    public static final String sBaseName;

    static {
        sBaseName = AppEnvironment.getRootPath() + "copy";
    }


    public ClipFileNames() {
        super();
    }
}
