package unnamed;

/**
 * Where the drawing code keeps its temporary files: the runtime's temporary folder, which on
 * Android is the application's own cache folder.
 */
public final class AppPaths {
    private AppPaths() {
    }

    public static String getRootPath() {
        return System.getProperty("java.io.tmpdir");
    }
}
