package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * The folder that a deleted document and its side files are moved into while the deletion can
 * still be undone.
 */
public final class RecycleBin {

    private RecycleBin() {
    }

    public static String getPath() {
        return OfficeApp.getInstance().recycleDir;
    }

    /** Empties the folder, so only the deletion made next can be undone; the folder stays. */
    public static boolean clean(String path) {
        return FileUtils.clearDirectory(path);
    }
}
