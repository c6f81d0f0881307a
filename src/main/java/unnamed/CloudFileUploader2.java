/*
 * Uploads one local file when its history record and the server-side diff show it has changed.
 * uploadFile checks the path and size and finds the remote record and its parent folder.
 * uploadIfNeeded then hashes the file with SHA-1 and compares hash and modification time with the
 * diff to skip, only re-save the record, or upload. During an upload, UploadCallback writes
 * uploadState, which uploadIfNeeded reads after upload returns. Results are small integer codes,
 * negative for each rejected or failed case.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class CloudFileUploader2 extends CloudFileStore {
    static final String TAG = CloudFileUploader2.class.getSimpleName();
    /**
     * Optional. When it is null, isCancelled reports false.
     */
    private CancelCheck cancelCheck;
    /**
     * UploadCallback sets this to 0 when created, 1 on start, 2 on error, 3 on finish and 4 on
     * cancel.
     */
    private int uploadState;
    /**
     * Byte length of the file most recently sent to upload, cast to int.
     */
    private int fileSize;

    /**
     * Given to the remote upload call. Its callbacks write this uploader's shared uploadState, so
     * that field reflects only the most recent upload.
     */
    final class UploadCallback implements Listener {
        public final void onProgress(int i) {
            if (CloudFileUploader2.this.cancelCheck != null) {
                CancelCheck check = CloudFileUploader2.this.cancelCheck;
            }
        }

        UploadCallback() {
            CloudFileUploader2.this.uploadState = 0;
        }

        public final boolean isCancelled() {
            return CloudFileUploader2.this.cancelCheck != null && CloudFileUploader2.this.cancelCheck.isCancelled();
        }

        public final void onStart() {
            CloudFileUploader2.this.uploadState = 1;
            if (CloudFileUploader2.this.cancelCheck != null) {
                CancelCheck check = CloudFileUploader2.this.cancelCheck;
            }
        }

        public final void onCancel() {
            CloudFileUploader2.this.uploadState = 4;
        }

        public final void onError(String str) {
            CloudFileUploader2.this.uploadState = 2;
        }

        public final void onFinish() {
            CloudFileUploader2.this.uploadState = 3;
        }
    }

    public CloudFileUploader2(Context context) {
        super(context);
    }

    /**
     * Returns -6 for a null path and -7 when the path is missing or not a regular file. Returns -9
     * for a file over 20,971,520 bytes (20 MiB), -8 when no remote record matches the encoded
     * path, and -1 on any exception. Otherwise it returns the code from uploadIfNeeded.
     */
    public final int uploadFile(String path) {
        if (path == null) {
            return -6;
        }
        int status;
        try {
            File localFile = new File(path);
            if (!localFile.exists() || !localFile.isFile()) {
                return -7;
            }
            if (localFile.length() > 20971520) {
                return -9;
            }
            String remoteId;
            RemoteFile remoteFile = null;
            if (path != null) {
                String key = HistoryPathCodec.encode(path);
                // An empty or null key skips the lookup, so remoteFile stays null and the result
                // is -8.
                if (key != null && key.length() != 0) {
                    HistoryManager.getInstance(mContext);
                    remoteFile = HistoryManager.getRecordList().findByPath(key);
                }
            }
            if (remoteFile == null) {
                status = -8;
            } else {
                remoteId = remoteFile.getId();
                RemoteFolder folder;
                if (remoteFile == null) {
                    folder = null;
                } else {
                    HistoryManager.getInstance(mContext);
                    // If the record has no parent, the folder id passed on is null. uploadIfNeeded
                    // then skips the diff checks and uploads to the default folder.
                    folder = HistoryManager.getRecordList().getParent(remoteFile);
                }

                status = uploadIfNeeded(remoteId,
                        folder != null ? folder.getId() : null,
                        localFile);
            }
        } catch (Exception e) {
            status = -1;
        }
        if (this.cancelCheck != null) {
            CancelCheck check = this.cancelCheck;
        }
        return status;

    }

    /**
     * Starts at -1, which is returned when hashing fails, the diff is missing, or the upload does
     * not complete as checked below.
     */
    private int uploadIfNeeded(String fileId, String folderId, File file) {
        int i = -1;
        String sha1 = Sha1Utils.getFileSha1(file.getAbsolutePath());
        if (!(sha1 == null || sha1.length() == 0)) {
            long lastModified = file.lastModified();
            // The diff is compared only with a non-empty folder id. Without one, the file goes
            // straight to the default folder.
            if (folderId != null && folderId.length() > 0) {
                HistoryManager.getInstance(mContext);
                ResourceDiff diff = HistoryManager.getRecordList().getDataSource().getDiff(fileId, folderId);
                if (diff == null) {
                    return -1;
                }
                // While the server shows the resource uploading: an existing copy dated no earlier
                // than the local file gives 3, then a matching old hash gives 2. After that, a
                // matching new hash gives -3, a new date no earlier gives -4, and anything else
                // gives -2. Example: old date 1000 with local lastModified 900 gives 3.
                if (diff.isUploading()) {
                    if (diff.isExists()) {
                        if (diff.getOldDate() >= lastModified) {
                            return 3;
                        }
                        if (sha1.equals(diff.getOldSha1())) {
                            return 2;
                        }
                    }
                    if (sha1.equals(diff.getNewSha1())) {
                        return -3;
                    }
                    if (diff.getNewDate() >= lastModified) {
                        return -4;
                    }
                    return -2;
                } else if (diff.isExists()) {
                    if (diff.getOldDate() >= lastModified) {
                        return 2;
                    }
                    if (sha1.equals(diff.getOldSha1())) {
                        ResourceMetadata metadata = getRemoteApi().getMetadata(fileId, folderId);
                        if (metadata != null) {
                            saveRecord(fileId, folderId, file, lastModified, sha1, metadata.getFileId());
                        }
                        return 1;
                    }
                }
            }
            String targetFolderId;
            if (folderId != null && folderId.length() != 0) {
                targetFolderId = folderId;
            } else {
                targetFolderId = CloudFolderUtil.getDefaultFolderId();
            }

            // The int cast fits because uploadFile rejects files over 20,971,520 bytes.
            fileSize = (int) file.length();
            String uploadedId = null;
            try {
                uploadedId = getRemoteApi().upload(targetFolderId, null, file, sha1, lastModified, new UploadCallback());
            } catch (CloudApi.ChainedSubException e) {
                // A 409 status maps to -2. Any other ChainedSubException leaves uploadedId null,
                // so the method returns -1.
                if (e.getStatusCode() == 409) {
                    return -2;
                }
            }

            // The record is saved and 1 returned only when uploadState is 2 and upload gave back a
            // non-empty id.
            if (2 == uploadState && uploadedId != null && uploadedId.length() != 0) {
                saveRecord(fileId, targetFolderId, file, lastModified, sha1, uploadedId);
                i = 1;
            }

        }
        return i;
    }

    /**
     * Saves a history record with a generic binary MIME type, the encoded absolute path, the hash,
     * the size as an int and the remote id.
     */
    private void saveRecord(String str, String str2, File file, long j, String str3, String str4) {
        getRemoteApi().saveFileRecord(str, str2, file.getName(), "application/octet-stream", j, HistoryPathCodec.encode(file.getAbsolutePath()), str3, (int) file.length(), str4);
    }
}
