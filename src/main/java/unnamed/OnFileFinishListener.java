/*
 * Callback that SyncManager runs on the main thread with an uploaded file's absolute path.
 */
package unnamed;

public interface OnFileFinishListener {
    void onFileFinished(String filePath);
}
