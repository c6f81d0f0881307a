package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import cn.norvavio.moffice.OfficeApp;

/**
 * Hands a document's latest edits over from a writer that crashed before it saved them. The crash
 * handler leaves a marker file beside the document's auto-save copy; the document is then pending,
 * and the next writer to open it opens the copy in recovered mode instead of the file.
 */
public final class FileTransferManager {
    private static final String MARKER = ".pending";

    private FileTransferManager() {
    }

    /** The auto-save copy of the document at path, as AutoSaveHandler names it. */
    static File getCopy(String path) {
        return new File(OfficeApp.getInstance().autoSaveDir + "." + new File(path).getName());
    }

    /** Marks the copy of the document at path as pending; false when there is no copy to recover. */
    public static boolean markPending(String path) {
        File copy = getCopy(path);
        File marker = new File(copy.getPath() + MARKER);
        try {
            return copy.isFile() && (marker.exists() || marker.createNewFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Answers whether the document at path is pending, and takes the marker away. When it is,
     * onReady runs on the main thread after this call returns, so that the caller can show a blank
     * view first; otherwise onReady never runs and the caller goes on at once.
     */
    public static boolean checkPendingFile(Activity activity, String path, Runnable onReady) {
        if (path == null) {
            return false;
        }
        File copy = getCopy(path);
        File marker = new File(copy.getPath() + MARKER);
        if (!marker.exists()) {
            return false;
        }
        marker.delete();
        if (!copy.isFile() || copy.length() == 0) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(onReady);
        return true;
    }
}
