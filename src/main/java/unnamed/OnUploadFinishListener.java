/*
 * Callback that SyncManager runs on the main thread with the account key and the remote parent
 * folder of a finished upload.
 */
package unnamed;

public interface OnUploadFinishListener {
    void onUploadFinished(String storageKey,String uploadedUrl);
}
