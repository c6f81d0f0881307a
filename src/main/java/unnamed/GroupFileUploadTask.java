/*
 * Uploads a local file into a given group and parent folder in two persisted steps. State 1 copies
 * the source into the local cache while computing its digest, then saves records that map fileKey
 * to the cached file. State 2 runs uploadToGroup, which resolves those records, uploads to groupId
 * and stores the returned cloud file id. setResponse and RESTORER share the payload keys, so a
 * stored task can be rebuilt and resumed in its state. shouldRetry reports the success flag, which
 * is set to false on failures that a retry cannot fix.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class GroupFileUploadTask extends FileSequentialTask {
    /**
     * Reads the same keys that setResponse writes, including groupid. fileKey is set after
     * construction from "localid".
     */
    public static final TaskFactory RESTORER = new TaskFactory() {
        @Override
        public final NetworkTask createTask(final JsonPayload data) {
            FileSequentialTask task = new GroupFileUploadTask(
                    data.getString("fpath"),
                    data.getString("fname"),
                    data.getString("groupid"),
                    data.getString("parentid"));
            task.fileKey = data.getString("localid");
            return task;
        }
    };

    private String filePath;
    private String fileName;
    private String groupId;
    private String parentId;
    /**
     * Only ever cleared: by missing records, by a missing cached file or by an ApiException during
     * upload.
     */
    private boolean success = true;

    public GroupFileUploadTask(final String path, final String name, final String groupId, final String parentId) {
        filePath = path;
        fileName = name;
        this.groupId = groupId;
        this.parentId = parentId;
    }

    /**
     * Returns false quietly when any lookup fails, and removes a local-id record whose guid record
     * is gone. The group id comes from the task itself, and only the file-id mapping is saved
     * after the upload.
     */
    private boolean uploadToGroup(final String accessToken, final Session session, final String fileKey) throws SdkException {
        boolean isOk = false;
        final SessionRecord collection = LocalIdRecords.findLocalId(accessToken, session, fileKey);
        if (null == collection) {
            success = false;
        } else {
            final RemoteFile remoteFile = GuidRecords.findGuid(accessToken, session, collection.label);
            if (null == remoteFile) {
                success = false;
                LocalIdRecords.removeLocalId(accessToken, session, fileKey);
            } else {
                final File localFile = FilePaths.getFileDir(accessToken, session, remoteFile);
                if (localFile.exists()) {
                    CloudFileInfo fileInfo = null;
                    try {
                        // The progress callback forwards progress and answers false once the task
                        // is cancelled.
                        fileInfo = FileCacheHelper.uploadFile(
                                accessToken,
                                session,
                                remoteFile,
                                groupId,
                                parentId,
                                fileName,
                                new SizeLimitPolicy() {
                                    @Override
                                    public final boolean allow(final long current, final long total) {
                                        GroupFileUploadTask.this.notifyProgress(current, total);
                                        return !GroupFileUploadTask.this.isCancelled();
                                    }
                                });
                    } catch (ApiException e) {
                        // A server rejection disables retries before the exception is rethrown.
                        // Other SdkExceptions leave success true.
                        success = false;
                        throw e;
                    }
                    final FidMapRecord fileRecord = new FidMapRecord(accessToken, session.getUser().userid, fileKey, fileInfo.fileId);
                    RoamingRecords.saveRoaming(accessToken, session, fileRecord);
                    isOk = true;
                } else {
                    success = false;
                }
            }
        }
        return isOk;
    }

    @Override
    public final void setResponse(final JsonPayload data) {
        data.put("fpath", filePath);
        data.put("fname", fileName);
        data.put("groupid", groupId);
        data.put("parentid", parentId);
        data.put("localid", fileKey);
    }

    @Override
    public final int getSequentialState() {
        return 1;
    }

    @Override
    protected final int getTaskType() {
        // The task type depends only on whether the state is past 1.
        return getState() > 1 ? 268435458 : 2;
    }

    @Override
    public final boolean shouldRetry() {
        return success;
    }

    @Override
    protected final void doExecute(final String accessToken, final Session session) throws SdkException {
        // State 0 means the task has never run. It is promoted to 1 so that the local copy runs
        // first.
        if(getState() == 0) {
            setState(1);
        }

        switch (getState()) {
            case 1: {
                final File file = new File(filePath);

                // An empty name falls back to the source file's name, and the result is sanitised
                // in either case.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = file.getName();
                }
                fileName = DeviceUtils.sanitizeFileName(fileName);

                final String fileKey = this.fileKey;
                // Unlike the private-folder upload, the record carries groupId from the start.
                final RemoteFile remoteFile = new RemoteFile(
                        accessToken,
                        session.getUser().userid,
                        fileKey,
                        UUID.randomUUID().toString(),
                        fileName,
                        System.currentTimeMillis(),
                        null,
                        0L,
                        groupId,
                        parentId);
                remoteFile.path = filePath;
                remoteFile.updatedTime = file.lastModified();
                final File destFile = FilePaths.getFileDir(accessToken, session, remoteFile);
                String sha1 = "";
                try {
                    sha1 = FileUtils2.copyFileWithDigest(file, destFile, new SizeLimitPolicy() {
                        @Override
                        public final boolean allow(final long current, final long total) {
                            GroupFileUploadTask.this.notifyProgress(current, total);
                            return !GroupFileUploadTask.this.isCancelled();
                        }
                    });
                } catch (IOException e) {
                    // Deleting the parent directory removes the partial cached copy. I/O errors
                    // surface as a ServiceTimeoutException, and a WrappedException is rethrown
                    // unchanged after the same cleanup.
                    FileUtils2.deleteRecursively(destFile.getParentFile());
                    throw new ServiceTimeoutException(e);
                } catch (WrappedException e) {
                    FileUtils2.deleteRecursively(destFile.getParentFile());
                    throw e;
                }

                remoteFile.status = sha1;
                remoteFile.ctime = destFile.lastModified();
                remoteFile.ownerTime = destFile.lastModified();

                // The guid record must exist before the local-id record that points to its label,
                // because uploadToGroup resolves them in that order.
                GuidRecords.saveGuid(accessToken, session, remoteFile);
                final SessionRecord fileCollection = new SessionRecord(accessToken, remoteFile.userid, fileKey, remoteFile.label);
                LocalIdRecords.saveLocalId(accessToken, session, fileCollection);

                setResult(fileKey);
                notifyStatusChanged();
                // Ending the run here defers the network upload to a later execution in state 2.
                setState(2);
                break;
            }
            case 2: {
                final CacheSettings config = CacheSettings.getInstance();
                // If sync upload is off, the task stays in state 2 and does nothing in this run.
                if(!config.isAllowSyncUpload()) {
                    break;
                }

                // Only a true result marks success. A false result leaves the task pending, and
                // whether it is retried depends on success.
                if(uploadToGroup(accessToken, session, fileKey)) {
                    notifyStatusChanged();
                    markSuccess();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
