package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.norvavio.moffice.OfficeApp;

/**
 * Hands a document's latest edits over from a run that ended before it saved them. Such a run left
 * its auto-save copy behind, still marked as auto-saved: the document is then pending, and the
 * writer opens the copy in recovered mode instead of the file.
 */
public final class FileTransferManager {
    private FileTransferManager() {
    }

    /**
     * Answers whether the document at path is pending. When it is, onReady runs on the main thread
     * after this call returns, so the caller can show a blank view first; otherwise onReady never
     * runs and the caller goes on at once.
     */
    public static boolean checkPendingFile(Activity activity, String path, Runnable onReady) {
        if (path == null || !OfficeApp.getInstance().isAutoSaved(path)) {
            return false;
        }
        File copy = new File(OfficeApp.getInstance().autoSaveDir + "." + new File(path).getName());
        if (!copy.isFile() || copy.length() == 0) {
            OfficeApp.getInstance().markAutoSaved(path, false);
            return false;
        }
        new Handler(Looper.getMainLooper()).post(onReady);
        return true;
    }
}
